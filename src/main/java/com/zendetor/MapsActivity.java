/*
 * Sets up an osmdroid map, adds the device-location overlay when permitted, then posts to a units
 * endpoint and turns each accepted JSON row into a clickable marker. Subclasses change the outcome
 * through the protected hooks: which URL and POST fields to use, which rows to keep, whether to
 * show the visitor, and what back status to record. A marker tap writes the chosen unit into
 * default preferences and hands over to DetailTextileUnits. Back clears the task and opens
 * SearchActivity.
 */
package com.zendetor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows every textile unit as a marker on the map, plus the visitor's own position where location
 * is allowed. Tapping a unit saves it for DetailTextileUnits and opens it. MapsDemo and MapsByName
 * are this screen with other units or without the visitor.
 */
public class MapsActivity extends AppCompatActivity implements Marker.OnMarkerClickListener {

    /**
     * The request code checked in onRequestPermissionsResult; results carrying any other code are
     * ignored there.
     */
    protected static final int REQUEST_LOCATION = 2;
    MapView map;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same default preferences serve as osmdroid's configuration store and as the hand-off
        // to DetailTextileUnits.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The osmdroid configuration and user agent are set before setContentView inflates the
        // MapView, so the map is created with them.
        Configuration.getInstance().load(this, prefs);
        Configuration.getInstance().setUserAgentValue(getPackageName());
        setContentView(R.layout.activity_maps);
        // The up arrow enabled here is handled in onOptionsItemSelected as a Back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Textile Units on Map");
        map = findViewById(R.id.map);
        map.setMultiTouchControls(true);
        // The starting zoom; the centre is moved later to the first unit that gets a marker.
        map.getController().setZoom(7.0);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Textile Units...");
        // When permission is already granted, this runs before loadUnits, so the location overlay
        // sits below the unit markers in the overlay list.
        showVisitor();
        loadUnits();
    }

    //the visitor's own position, asked for when not yet allowed
    protected void showVisitor() {
        // Without permission this only asks and returns. The overlay is added later from
        // onRequestPermissionsResult if the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            MyLocationNewOverlay visitor = new MyLocationNewOverlay(new GpsMyLocationProvider(this), map);
            visitor.enableMyLocation();
            map.getOverlays().add(visitor);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty when the request is interrupted, so its length is checked
        // before the first entry is read.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling showVisitor again now takes the granted branch and adds the overlay.
            showVisitor();
        }
    }

    /**
     * The base map asks for every unit; MapsByName picks a URL by segment instead.
     */
    protected String unitsUrl() {
        return SearchActivity.ALL_COMPANY_TEXTILE_URL;
    }

    /**
     * Returns a new mutable map on each call, so a subclass can add fields to the result of super.
     */
    protected Map<String, String> unitsParams() {
        return new Hashtable<String, String>();
    }

    //whether a unit of the list gets a marker
    protected boolean shows(JSONObject unit) throws JSONException {
        // Accepts every row; subclasses narrow the rows down.
        return true;
    }

    //read by DetailTextileUnits to come back to this screen
    protected String backStatus() {
        // Stored under backstatus on a marker tap. MapsByName returns "2" here.
        return "1";
    }

    private void loadUnits() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, unitsUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Each kept row must carry Latitude, Longitude, Name and Unq_id. A
                            // missing or non-numeric value throws, which ends the loop, so later
                            // rows get no marker and a toast shows the error.
                            JSONArray units = new JSONObject(response).getJSONArray("result");
                            // Holds the first kept unit's position, which becomes the map centre.
                            // It stays null when no row passes shows, including when the result is
                            // empty.
                            GeoPoint first = null;
                            for (int i = 0; i < units.length(); i++) {
                                JSONObject unit = units.getJSONObject(i);
                                if (!shows(unit)) {
                                    continue;
                                }
                                Marker marker = new Marker(map);
                                marker.setPosition(new GeoPoint(unit.getDouble("Latitude"), unit.getDouble("Longitude")));
                                marker.setTitle(unit.getString("Name"));
                                // The unit's id is carried on the marker so that onMarkerClick can
                                // read it back.
                                marker.setRelatedObject(unit.getString("Unq_id"));
                                // Taps go to onMarkerClick, which returns true and so consumes
                                // them.
                                marker.setOnMarkerClickListener(MapsActivity.this);
                                map.getOverlays().add(marker);
                                if (first == null) {
                                    first = marker.getPosition();
                                }
                            }
                            if (first == null) {
                                Toast.makeText(getApplicationContext(), "No unit found", Toast.LENGTH_LONG).show();
                            } else {
                                // Only the centre moves; the zoom stays at the 7.0 set in
                                // onCreate.
                                map.getController().setCenter(first);
                            }
                            // Forces a redraw so the markers just added appear.
                            map.invalidate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return unitsParams();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created here rather than in onCreate; since onCreate always calls
        // loadUnits, it exists by the time onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onMarkerClick(Marker marker, MapView mapView) {
        // Writes the keys name, new_Unq_id, backstatus and home. SendEnquiry later reads name and
        // new_Unq_id from the same preferences.
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("name", marker.getTitle());
        edit.putString("new_Unq_id", (String) marker.getRelatedObject());
        edit.putString("backstatus", backStatus());
        edit.putString("home", "mapsname");
        edit.apply();
        // The map finishes itself, so it is not kept beneath DetailTextileUnits.
        startActivity(new Intent(this, DetailTextileUnits.class));
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map resumes with the screen; it is paired with map.onPause in onPause.
        map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives with the id android.R.id.home and is treated as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SearchActivity.class);
        // Clears the task, so SearchActivity becomes the only screen left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
