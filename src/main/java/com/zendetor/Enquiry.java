/*
 * Shows the enquiries for the signed-in user. onCreate reads the stored Unq_id, sets up the list
 * and progress dialog, and calls loadEnquiry, which POSTs that id with Volley and parses the
 * "result" array into EnquiryModel items. On success the list is shown through a new
 * EnquiryAdapter, or a placeholder image and text appear when the array is empty; parse and
 * network errors are shown in a toast. The request queue created in loadEnquiry is stopped in
 * onDestroy, and both back and the up arrow return to Home by starting it afresh.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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

public class Enquiry extends AppCompatActivity {

    String Unq_id;
    List<EnquiryAdapter.EnquiryModel> enquirymodelList;
    private static final String URL_ENQUIRIES = "http://www.buyerseller-portal.example/android/maps/fetchEnquiry.php";

    RecyclerView enquiry_recyclerview;
    ImageView nonotify;
    TextView tv_nonotify;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    SharedPreferences mypreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        setTitle("List of Enquiries");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mypreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // If nothing was saved under "Unq_id", the field's current value is kept, and that value
        // is null at this point.
        Unq_id=mypreferences.getString("Unq_id",Unq_id);
        nonotify = findViewById(R.id.nonotify);
        tv_nonotify = findViewById(R.id.tv_nonotify);
        progressDialog = new ProgressDialog(Enquiry.this);

        enquiry_recyclerview = findViewById(R.id.enquiry_recyclerview);
        // Fixed size tells RecyclerView that item changes do not alter its own dimensions, so it
        // can skip re-measuring.
        enquiry_recyclerview.setHasFixedSize(true);

        //setting the layout as linear layout for vertical orientation
        enquiry_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        enquirymodelList = new ArrayList<>();
        // Volley delivers responses on the main thread after onCreate returns, so the dialog set
        // up below is ready before either listener dismisses it.
        loadEnquiry();

        // A bare tinted spinner on a transparent window replaces the dialog's default frame. The
        // user cannot cancel it, so only the response or error listener closes it.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle );
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#D2448AFF"),
                android.graphics.PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

    }
    private void loadEnquiry() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_ENQUIRIES,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSON failure still leaves the screen
                        // usable.
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Expects a top-level object whose "result" array holds one object per
                            // enquiry. A missing key or field throws JSONException and lands in
                            // the catch below. The "enquiry_subject" value becomes the model's
                            // requester subject.
                            JSONArray enquiryArray = obj.getJSONArray("result");
                            //looping through all the elements in json array
                            for (int i = 0; i < enquiryArray.length(); i++) {

                                //getting enquiry object from json array
                                JSONObject enquiryObject = enquiryArray.getJSONObject(i);
                                //adding the enquiry to the enquiry list

                                enquirymodelList.add(new EnquiryAdapter.EnquiryModel(
                                        enquiryObject.getString("requester_name"),
                                        enquiryObject.getString("requester_email"),
                                        enquiryObject.getString("requester_contact"),
                                        enquiryObject.getString("enquiry_subject"),
                                        enquiryObject.getString("enquiry_date")
                                ));
                            }
                            // A non-empty list hides the placeholder image and text and shows the
                            // list; an empty one does the reverse.
                            if(enquirymodelList.size() > 0)
                            {
                                nonotify.setVisibility(View.INVISIBLE);
                                tv_nonotify.setVisibility(View.INVISIBLE);
                                enquiry_recyclerview.setVisibility(View.VISIBLE);
                                //creating adapter object and setting it to recyclerview
                                EnquiryAdapter adapter = new EnquiryAdapter(Enquiry.this, enquirymodelList);
                                enquiry_recyclerview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                            else
                            {
                                nonotify.setVisibility(View.VISIBLE);
                                tv_nonotify.setVisibility(View.VISIBLE);
                                enquiry_recyclerview.setVisibility(View.INVISIBLE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Items parsed before the failure stay in the list, but no adapter is
                            // attached, so none of them are displayed.
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Covers timeouts and HTTP errors once the retries are used up.
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as a form field in the POST body.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("Unq_id", Unq_id);
                return params;
            }
        };

        // Each attempt waits up to 6000 ms, using Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created on each call; onDestroy stops the one stored here.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is handled like back: Home is started and this activity is finished.
        if(id== android.R.id.home)
        {
            Intent intent = new Intent(Enquiry.this, Home.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no further queued requests are processed once the
        // activity is gone.
        requestQueue.stop();
    }
    @Override
    public void onBackPressed() {
        // Starts Home explicitly instead of returning through the back stack.
        Intent intent = new Intent(Enquiry.this, Home.class);
        startActivity(intent);
        finish();
    }
}
