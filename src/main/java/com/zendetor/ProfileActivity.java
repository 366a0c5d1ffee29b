/*
 * Shows the profile of the unit whose "Unq_id" is stored in default SharedPreferences. onCreate
 * reads that id and the "company_name" preference, sets up a floating button that offers to dial
 * the unit and a products button, then calls loadCompanyDetail. That method posts the id with
 * Volley. The response listener turns each entry of the JSON "result" array into a
 * ProfileAdapter.ProfileAdaptermodel and keeps the contact number and products text of the last
 * entry for the two buttons. It then loads the title image with Picasso and attaches a
 * ProfileAdapter. Up and back both restart Home in a cleared task.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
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

public class ProfileActivity extends AppCompatActivity {

    private static final String URL_PROFILE = "http://www.sample-office.example/android/maps/profileDetails.php";
    RecyclerView profile_recylcerView;
    ProfileAdapter adapter;
    List<ProfileAdapter.ProfileAdaptermodel> profileList;
    /**
     * Key of the profile to load; read from preferences in onCreate and sent as the only POST
     * field.
     */
    String Unq_id;
    SharedPreferences mypreferences;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    /**
     * Last entry of the parsed result array; it stays null if the array is empty, and the listener
     * then picks the placeholder image and hides the products button.
     */
    private JSONObject profile;

    ImageView profile_title_image;
    LinearLayout product_button;

    /**
     * Contact number and products text of the last parsed entry, used by the dial action and the
     * products button; both stay null until a response arrives.
     */
    String myContact,myProfileProducts;

    /**
     * Read from the "company_name" preference; used in the Snackbar text and the loading message.
     */
    String Unit_name;

    SharedPreferences pref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The field's current value, null at this point, is the default when the key is absent.
        Unit_name= pref.getString("company_name", Unit_name);
        FloatingActionButton fab = findViewById(R.id.fab_profile);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Snackbar stays until acted on; Ok opens the dialer with the number filled in
                // through ACTION_DIAL, which does not place the call itself. myContact is read at
                // tap time, so it holds the loaded number only after the response has arrived.
                Snackbar.make(view,"Contact "+Unit_name, Snackbar.LENGTH_INDEFINITE)
                        .setAction("Ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent call = new Intent(Intent.ACTION_DIAL);
                                call.setData(Uri.parse("tel:"+myContact));
                                startActivity(call);
                            }
                        }).show();
            }
        });

        mypreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Same default preferences as pref above; the field's current value is the fallback when
        // "Unq_id" is absent.
        Unq_id = mypreferences.getString("Unq_id", Unq_id);

        product_button = findViewById(R.id.product_button);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Profile");

        profile_recylcerView = findViewById(R.id.profile_recylcerView);
        profile_recylcerView.setHasFixedSize(true);

        profile_title_image = findViewById(R.id.profile_title_image);

        profile_recylcerView.setLayoutManager(new LinearLayoutManager(this));

        progressDialog = new ProgressDialog(this);
        // The message is built once here, with whatever Unit_name held after the preference was
        // read.
        progressDialog.setMessage("Wait !! Loading Details of "+Unit_name+" ...");

        profileList = new ArrayList<>();


        product_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the products text to the next screen through default preferences under
                // "myProfileProducts", written with apply before ProfileUnitProducts starts.
                SharedPreferences.Editor proedit = PreferenceManager.getDefaultSharedPreferences(ProfileActivity.this).edit();
                proedit.putString("myProfileProducts",myProfileProducts);
                proedit.apply();

                Intent pro = new Intent(ProfileActivity.this,ProfileUnitProducts.class);
                startActivity(pro);

            }
        });

        // Called last so the views, list and dialog it uses already exist.
        loadCompanyDetail();

    }

    private void loadCompanyDetail() {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_PROFILE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray array = jsonObject.getJSONArray("result");
                            // Each entry adds one row, while myContact and myProfileProducts are
                            // overwritten on every pass, so with two entries the buttons use the
                            // second entry's values.
                            for (int i = 0; i < array.length(); i++) {
                                profile = array.getJSONObject(i);
                                profileList.add(new ProfileAdapter.ProfileAdaptermodel(
                                        profile.getString("Unit_name"),profile.getString("Title_image"),
                                        profile.getString("Unit_desc"),
                                        profile.getString("Unit_email"), profile.getString("Unit_contact"),
                                        profile.getString("Image2"),
                                        profile.getString("Image3"),
                                        profile.getString("Image4"),
                                        profile.getString("Image5"),
                                        profile.getString("Unit_products")
                                ));
                                myContact = profile.getString("Unit_contact");
                                myProfileProducts = profile.getString("Unit_products");
                            }

                            // A "-" title image marks that there is no image and gets the bundled
                            // placeholder, as does an empty result.
                            if(profile == null || profile.getString("Title_image").equals("-")){
                                Picasso.get()
                                        .load(R.drawable.noimage)
                                        .into(profile_title_image);

                            }else{
                                Picasso.get()
                                        .load(profile.getString("Title_image"))
                                        .into(profile_title_image);

                            }

                            // The adapter reads profileList directly, so its rows are exactly what
                            // the loop added.
                            adapter = new ProfileAdapter(ProfileActivity.this, profileList);
                             profile_recylcerView.setAdapter(adapter);
                             adapter.notifyDataSetChanged();
                             // Example: an empty result array leaves profile null and hides the
                             // products button; one or more entries make it visible.
                             product_button.setVisibility(profile == null ? View.GONE : View.VISIBLE);

                        } catch (JSONException e) {
                            // A missing "result" array or any missing key stops parsing here and
                            // shows the exception text, and the adapter is then not attached.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Throwable.toString returns only the class name when there is no message, so this
                // matches a TimeoutError without a message; any other error only closes the
                // dialog.
                if ("com.android.volley.TimeoutError".equals(error.toString()))
                    Toast.makeText(getApplicationContext(), "Internet is slow", Toast.LENGTH_LONG).show();

            }
        }) {
            // if params are to be passed

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // Hashtable rejects null values, so "Unq_id" must be present in preferences for
                // the request to build its body.
                params.put("Unq_id", Unq_id);
                return params;
            }
        };
        // 6000 ms initial timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue per call; the field keeps it so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }

    // toolbar up button returns to Home
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                Intent intent = new Intent(ProfileActivity.this, Home.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so Home becomes its
                // only activity and back from Home does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in loadCompanyDetail so no further requests are dispatched.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it restarts Home in a cleared task, the same as the up button.
        Intent intent = new Intent(ProfileActivity.this, Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
