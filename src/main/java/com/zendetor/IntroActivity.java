/*
 * Landing screen that starts by asking Play services to check the location settings. It then reads
 * the stored Unq_id and the STATUS column of the SQLiteHelper rows for it, and routes button taps.
 * The units button stores get_guest_status 1 and goes to Login when no id is saved; otherwise it
 * goes to Home when the last STATUS read is 1 and to RegisterActivity for any other value. The
 * guest button stores 0 and opens SearchActivity; other buttons open TextileKnowledgeTab or Web,
 * the info icon shows a features dialog, and back asks before closing. The GoogleApiClient built
 * at start is disconnected in onDestroy.
 */
package com.zendetor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class IntroActivity extends AppCompatActivity {

    private Button login_unites,login_guest,textile_Knoweledge,logon_website;
    ImageView info;
    /**
     * 1 marks entry through the units button and 0 entry through the guest button; the value is
     * stored under "get_guest_status" when the button is tapped.
     */
    int get_guest_status=0;
    SharedPreferences prefs;
    String Unq_id;
    String status;
    /**
     * Stays 0 when the table is empty or the id has no rows, which sends a user with a saved id to
     * RegisterActivity.
     */
    int temp_status;
    public SQLiteHelper db;
    /**
     * Request code passed to startResolutionForResult when the settings dialog is shown.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    GoogleApiClient googleApiClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        setTitle("TexApp For Buyer - Seller Meet");
        // Started before the views are set up; the result arrives later through the callback.
        displayLocationSettingsRequest(IntroActivity.this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is the field's current value, which is null here, so a missing preference
        // leaves Unq_id null and the units button goes to Login.
        Unq_id=prefs.getString("Unq_id",Unq_id);

        login_unites = findViewById(R.id.login_units);
        login_guest = findViewById(R.id.login_guest);
        textile_Knoweledge = findViewById(R.id.textile_Knoweledge);
        logon_website = findViewById(R.id.logon_website);
        info = findViewById(R.id.info);
        db = new SQLiteHelper(this);
        // Rows are read only when the helper reports a non-zero count.
        if(db.numberOfRows() !=0) {
            Cursor res = db.getUData1(Unq_id);
            if (res.moveToFirst()) {

                // Every matching row overwrites temp_status, so the last row's STATUS decides.
                // Example: rows with STATUS "0" then "1" leave 1, which leads to Home.
                do {
                    temp_status = Integer.parseInt(res.getString(res.getColumnIndex("STATUS")));

                } while (res.moveToNext());
            }
            res.close();
        }
        login_unites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_guest_status=1;
                // apply writes to disk asynchronously, but the in-memory preferences show the new
                // value at once.
                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(IntroActivity.this).edit();
                prefsEditor.putInt("get_guest_status",get_guest_status);
                prefsEditor.apply();

                // A null id means nothing was saved, so the user has to log in first.
                if(Unq_id == null) {
                    Intent intent = new Intent(IntroActivity.this, Login.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
                else {
                    Toast.makeText(getApplicationContext(),String.valueOf(temp_status),Toast.LENGTH_SHORT).show();
                    // temp_status was computed once in onCreate, so a database change made later
                    // in this activity's life is not seen here.
                    if (temp_status == 1) {
                        Intent intent = new Intent(IntroActivity.this, Home.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    } else {
                        Intent intent = new Intent(IntroActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                }


            }
        });
        login_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest entry stores 0 and skips every identity check.
                get_guest_status=0;
                SharedPreferences.Editor prefsEditor1 = PreferenceManager.getDefaultSharedPreferences(IntroActivity.this).edit();
                prefsEditor1.putInt("get_guest_status",get_guest_status);
                prefsEditor1.apply();

                Intent intent = new Intent(IntroActivity.this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

        textile_Knoweledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(IntroActivity.this, TextileKnowledgeTab.class);
                startActivity(intent);
                finish();
            }
        });

        logon_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(IntroActivity.this, Web.class);
                startActivity(intent);
                finish();
            }
        });

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog can only be closed with the Ok button, because cancelling with back
                // or by touching outside is turned off.
                final AlertDialog.Builder builder = new AlertDialog.Builder(IntroActivity.this,R.style.AppCompatAlertDialogStyle);
                builder.setTitle("Why to register on MH-Textile Promotion App ?");
                builder.setMessage(R.string.features)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {

                                dialog.cancel();
                            }
                        });

                final AlertDialog alert = builder.create();
                alert.setCancelable(false);
                alert.show();
                // getButton returns the button only after show(), so the colour is applied once
                // the dialog is displayed.
                Button btn_exit = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                btn_exit.setTextColor(Color.parseColor("#42A5F5"));
            }
        });
    }

    /**
     * Builds a high-accuracy location request (10000 ms interval, 5000 ms fastest) only to ask
     * whether the device settings allow it; no location updates are requested here.
     */
    private void displayLocationSettingsRequest(Context context){
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the resolution dialog offer only yes or no, without a never option.
        builder.setAlwaysShow(true);

        // Called right after connect, which does not block; the callback receives the result
        // later.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS only logs; RESOLUTION_REQUIRED shows the system dialog with request code
                // REQUEST_CHECK_SETTINGS; SETTINGS_CHANGE_UNAVAILABLE only logs; other codes are
                // ignored.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("abc", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("abc", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            status.startResolutionForResult(IntroActivity.this, REQUEST_CHECK_SETTINGS);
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
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the connect call in displayLocationSettingsRequest.
        googleApiClient.disconnect();
    }
    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity finishes only when Yes is pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Close App");
        builder.setMessage("Do you want to close the app?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        finish();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();
        alert.show();
    }

}
