/*
 * Shows the detail screen for one unit. The unit name and id saved in the default shared
 * preferences become the title and the Unq_id field of a POST to the details endpoint. That
 * endpoint's "result" array is turned into adapter models for the RecyclerView. The last record
 * parsed supplies the phone number, the products text and the title image used later by the dial
 * button and the products button. A main floating button toggles two action buttons, and the back
 * and up actions each start a map screen in a cleared task.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailTextileUnits extends AppCompatActivity {
    /**
     * Endpoint that receives the Unq_id form field and answers with a JSON object holding a
     * "result" array of unit records.
     */
    private static final String URL_COMPANY_DETAILS = "http://www.unit-registry.example/android/maps/companyDetails.php";

    //the recyclerview
    RecyclerView recyclerView;
    /**
     * Starts empty in onCreate before the request is sent and is filled by loadCompanyDetail's
     * listener with one model per record, then handed to a new TextileUnitsAdapter.
     */
    List<TextileUnitsAdapter.TextileUnitsAdaptermodel> companyList;
    TextileUnitsAdapter adapter;
    String Unit_name, Unq_id, Visitor_lat, Visitor_long;
    SharedPreferences detailtextilepreferences,checked;
    ImageView image;
    /**
     * Holds the record parsed most recently; it stays null when the response array is empty, and
     * the image and product-button checks in onResponse rely on that.
     */
    private JSONObject company;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Copied from each record in turn, so with several records the final one wins; they stay null
     * until a response arrives, so the dial and products buttons read null if pressed earlier.
     */
    String myContact, myEmail, myProducts;
    /**
     * Mirror of the "checked" preference; when it is "1" a successful parse resets the stored
     * value to "0", so the flag is consumed once.
     */
    String checked_enquiry = "0";
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    FloatingActionButton fabMail, fab, fabMain;
    /**
     * True while the dial and enquiry buttons are shown; animateFAB flips it on every call, and it
     * starts false so the first tap opens them.
     */
    private boolean isFabOpen = false;
    LinearLayout product_button;
    /**
     * Request code given to startResolutionForResult, so the location-settings dialog result comes
     * back tagged with 1.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    SharedPreferences backstatus;
    /**
     * Read once in onCreate from the "backstatus" preference; onBackPressed picks the screen to
     * return to from it.
     */
    String chk_backstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_textile_units);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fab = findViewById(R.id.fab);
        fabMail = findViewById(R.id.fabMail);
        fabMain = findViewById(R.id.fabMain);
        product_button = findViewById(R.id.product_button);
        detailtextilepreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Both lookups fall back to the field's own value, which is null on a fresh instance, so a
        // missing key leaves the title and the request id null.
        Unit_name = detailtextilepreferences.getString("name", Unit_name);
        Unq_id = detailtextilepreferences.getString("new_Unq_id", Unq_id);

checked = PreferenceManager.getDefaultSharedPreferences(this);
// Read before loadCompanyDetail runs so the reset in onResponse sees the stored value.
checked_enquiry = checked.getString("checked",checked_enquiry);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        // The action bar exists because setSupportActionBar installed the toolbar just above; the
        // up arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(Unit_name);
        recyclerView = findViewById(R.id.recylcerView);
        recyclerView.setHasFixedSize(true);
        image = findViewById(R.id.image);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Wait !! Loading Details of " + Unit_name + " ...");
        companyList = new ArrayList<>();
        // Volley delivers responses on the main thread, so the callbacks can only run after
        // onCreate returns, when all the listeners below are attached.
        loadCompanyDetail();
        product_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the products text to UnitProducts through the default preferences rather
                // than the intent; apply updates the in-memory preferences at once, so the next
                // screen can read it even before the disk write ends.
                SharedPreferences.Editor editor1 = PreferenceManager.getDefaultSharedPreferences(DetailTextileUnits.this).edit();
                editor1.putString("products", myProducts);
                editor1.apply();
                Intent nextscreen = new Intent(DetailTextileUnits.this, UnitProducts.class);
                startActivity(nextscreen);
            }
        });
backstatus= PreferenceManager.getDefaultSharedPreferences(DetailTextileUnits.this);
// Read only here, so a change to the preference while this screen is open is not seen by
// onBackPressed.
chk_backstatus =backstatus.getString("backstatus",chk_backstatus);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateFAB();
            }
        };
        fabMain.setOnClickListener(onClickListener);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The snackbar stays until dismissed, and the dialer only opens when the user
                // confirms with Ok.
                Snackbar.make(view, "Contact " + Unit_name, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                callIntent.setData(Uri.parse("tel:" + myContact));
                                startActivity(callIntent);
                            }
                        }).show();
            }
        });
        fab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                Toast.makeText(getApplicationContext(), "Contact " + Unit_name, Toast.LENGTH_LONG).show();
                return true;
            }
        });
        fabMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Snackbar.make(view, "Send Enquiry to " + Unit_name, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent sendEnquiry = new Intent(DetailTextileUnits.this, SendEnquiry.class);
                                startActivity(sendEnquiry);
                                // Finishing here means SendEnquiry does not return to this
                                // instance when the user goes back.
                                finish();
                            }
                        }).show();
            }
        });
        fabMail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(getApplicationContext(), "Send Enquiry to " + Unit_name, Toast.LENGTH_LONG).show();
                return true;
            }
        });

    }


    /**
     * Opening rotates the main button forward and fades in the two action buttons, and closing
     * does the reverse; the clickable flags follow the state so the hidden buttons ignore taps.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fabMain.startAnimation(rotate_backward);
            fab.startAnimation(fab_close);
            fabMail.startAnimation(fab_close);
            fab.setClickable(false);
            fabMail.setClickable(false);

            isFabOpen = false;
        } else {

            fabMain.startAnimation(rotate_forward);
            fab.startAnimation(fab_open);
            fabMail.startAnimation(fab_open);
            fab.setClickable(true);
            fabMail.setClickable(true);
            isFabOpen = true;

        }
    }

    //this method will get data from the web api
    private void loadCompanyDetail() {
        //showing the progress dialog
        progressDialog.show();
        // POST whose body carries only Unq_id; the listener runs on the main thread, so it may
        // touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_COMPANY_DETAILS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //dismissing progress dialog
                        progressDialog.dismiss();

                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(response);
                            //we have the array named result inside the object
                            //so here we are getting that json array
                            JSONArray companyArray = obj.getJSONArray("result");
                            //now looping through all the elements of the json array
                            for (int i = 0; i < companyArray.length(); i++) {
                                //getting the json object of the particular index inside the array
                                company = companyArray.getJSONObject(i);
                                //adding the company to company list

                                companyList.add(new TextileUnitsAdapter.TextileUnitsAdaptermodel(
                                        company.getString("Title_image"),
                                        company.getString("Unit_desc"),
                                        company.getString("Unit_email"),
                                        company.getString("Unit_contact"),
                                        company.getString("Image2"),
                                        company.getString("Image3"),
                                        company.getString("Image4"),
                                        company.getString("Image5"),
                                        company.getString("Unit_products")));
                                // Reassigned on every pass, so after the loop these hold the last
                                // record's values.
                                myContact = company.getString("Unit_contact");
                                myEmail = company.getString("Unit_email");
                                myProducts = company.getString("Unit_products");
                            }

                            // Sits after the loop inside the try, so a parse error or a network
                            // error leaves the flag set for the next load.
                            if(checked_enquiry.equals("1")){
                                SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(DetailTextileUnits.this).edit();
                                editor2.putString("checked","0");
                                editor2.apply();
                            }
                            // company is null only when the array was empty; a "-" title image is
                            // also treated as no image, so in both cases the bundled placeholder
                            // is shown.
                            if (company == null || company.getString("Title_image").equals("-")) {
                                Picasso.get()
                                        .load(R.drawable.noimage)
                                        .into(image);
                            } else {
                                Picasso.get()
                                        .load(company.getString("Title_image"))
                                        .into(image);
                            }
                            // A fresh adapter is built for each response over the same list.
                            adapter = new TextileUnitsAdapter(DetailTextileUnits.this, companyList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Shown only when at least one record arrived, since the products text
                            // comes from that record.
                            product_button.setVisibility(company == null ? View.GONE : View.VISIBLE);


                        } catch (JSONException e) {
                            // A missing key or malformed body lands here; records already added
                            // stay in companyList, but no adapter is set because that step comes
                            // after the loop.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first so the dialog never stays up after a failure.
                        progressDialog.dismiss();
                        //displaying the error in toast if occurrs
                        if ("com.android.volley.TimeoutError".equals(error.toString())) {
                            // Throwable.toString returns just the class name when the message is
                            // null, so only a timeout without a message matches; other errors
                            // close the dialog without any notice.
                            Toast.makeText(getApplicationContext(), "Internet is slow", Toast.LENGTH_LONG).show();
                        }

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable throws NullPointerException on a null value, so Unq_id must be in the
                // preferences before the request body is built.
                Map<String, String> params = new Hashtable<>();

                params.put("Unq_id", Unq_id);
                return params;
            }
        };

        //adding our stringrequest to queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is made per load and kept so onDestroy can stop it; the retry policy above
        // gives the first try 6000 ms, and with a backoff multiplier of 1 a retry waits 12000 ms.
        requestQueue = Volley.newRequestQueue(DetailTextileUnits.this);
        requestQueue.add(stringRequest);
    }
    private void displayLocationSettingsRequest(Context context) {
        // Builds a client and asks the settings API whether the device meets a high-accuracy
        // request with a 10000 ms interval and a fastest interval of 5000 ms.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks for the resolution dialog to be offered every time the check fails.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only the resolution-required case acts, by opening the system dialog; success
                // and unavailable only log, and other codes do nothing.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("abc", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("abc", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(DetailTextileUnits.this,REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            Log.i("abc", "PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        Log.i("abc", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }



    //the toolbar back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up always goes to MapsActivity in a cleared task, whatever the stored back status; super
        // is still called afterwards.
        if (item.getItemId() == android.R.id.home) {
             Intent mainIntent = new Intent(DetailTextileUnits.this, MapsActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is assigned in loadCompanyDetail, which onCreate calls, so it is set by the
        // time the activity is destroyed.
        requestQueue.stop();
    }

    //the back button
    @Override
    public void onBackPressed() {
        // "1" leads to MapsActivity, "2" to MapsByName and anything else to MapsDemo; each clears
        // the task so the chosen map becomes the only screen. equals is called on the stored
        // string, so the preference must exist.
        if(chk_backstatus.equals("1")) {
            Intent mainIntent = new Intent(DetailTextileUnits.this, MapsActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
        else if(chk_backstatus.equals("2")){
            Intent mainIntent = new Intent(DetailTextileUnits.this, MapsByName.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            finish();
        }
        else {
            Intent i = new Intent(DetailTextileUnits.this, MapsDemo.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();
        }
    }
}
