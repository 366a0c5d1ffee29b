/*
 * Lists the directorate contacts. An empty-form POST to the contacts endpoint returns a "result"
 * array. Each record becomes a DirectorateCommunicationmodel with designation, location, address,
 * pincode, number, fax and email, and a DirectorateCommunicationAdapter shows them in a vertical
 * RecyclerView. The adapter is attached only when at least one record was parsed. A spinner dialog
 * that cannot be cancelled covers the screen until either callback dismisses it, and up or back
 * returns to Home.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectorateCommunication extends AppCompatActivity {
    RecyclerView contact_recyclerview;
    /**
     * Created empty before loadContacts runs and filled only by its response listener.
     */
    List<DirectorateCommunicationAdapter.DirectorateCommunicationmodel> contactmodelList;
    private static final String URL_CONTACTS = "http://www.unit-registry.example/android/maps/fetchZendeTor.php";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directorate_communication);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Contact Directorate of textiles");
        progressDialog = new ProgressDialog(this);
        contact_recyclerview = findViewById(R.id.contact_recyclerview);
        // Tells RecyclerView that changes to the adapter's contents do not change its own size, so
        // item updates skip a full relayout.
        contact_recyclerview.setHasFixedSize(true);
        contact_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        contactmodelList = new ArrayList<>();
        // Responses arrive on the main thread after onCreate returns, so the dialog setup below is
        // done before any callback runs.
        loadContacts();
        progressDialog.setMessage("Wait !! Loading Contacts...");
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        // The eight-digit colour includes an alpha byte of D2, so the spinner is drawn slightly
        // see-through on the transparent window background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#D2448AFF"), PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        // The dialog cannot be cancelled, so it stays until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

    }

    private void loadContacts() {
        //showing the progress dialog
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_CONTACTS,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //dismissing progress dialog
                        progressDialog.dismiss();

                        try {
                            //getting the whole json object from the response
                            JSONObject obj = new JSONObject(s);
                            //we have the array named result inside the object
                            //so here we are getting that json array
                            JSONArray contactArray = obj.getJSONArray("result");
                            //now looping through all the elements of the json array
                            for (int i = 0; i < contactArray.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject contactObject = contactArray.getJSONObject(i);
                                //adding the contact to the contact list

                                contactmodelList.add(new DirectorateCommunicationAdapter.DirectorateCommunicationmodel(
                                        contactObject.getString("Designation"),
                                        contactObject.getString("Location"),
                                        contactObject.getString("Address"),
                                        contactObject.getString("Pincode"),
                                        contactObject.getString("Number"),
                                        contactObject.getString("Fax"),
                                        contactObject.getString("Email")));
                            }
                            // With an empty array no adapter is set, so the list stays blank and
                            // no message is shown.
                            if(contactmodelList.size()>0){
                                DirectorateCommunicationAdapter contactAdapter = new DirectorateCommunicationAdapter(DirectorateCommunication.this,contactmodelList);
                                contact_recyclerview.setAdapter(contactAdapter);
                                contactAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A missing key ends parsing; the adapter is attached only after the
                            // loop, so none of the records parsed so far are shown.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Dismissed before the toast so the dialog never outlives a failed
                        // request.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are needed, so the request posts an empty body.
                Map<String, String> params = new Hashtable<>();
                return params;
            }
        };

        //adding our stringrequest to queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Kept so onDestroy can stop the queue; the retry policy above gives the first attempt
        // 6000 ms.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes to Home and finishes this screen; super is still called with the item.
            Intent goback = new Intent(DirectorateCommunication.this, Home.class);
            startActivity(goback);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still waiting are not sent.
        requestQueue.stop();
    }

    //the back button
    @Override
    public void onBackPressed() {
        // Back behaves like up: Home starts without task flags and this screen finishes.
        Intent goback = new Intent(DirectorateCommunication.this, Home.class);
        startActivity(goback);
        finish();
    }
}
