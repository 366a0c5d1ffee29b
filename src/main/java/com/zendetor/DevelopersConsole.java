/*
 * Fetches developer details by POSTing an empty form to the developed-by endpoint. It writes each
 * record's office name, address, contact, email, website and credit into text views and loads the
 * logo URL with Picasso. Each record in the "result" array passes through a DevelopConsole holder
 * and overwrites the same views, so with several records the last one stays on screen. Up and back
 * both open Home and finish this screen.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevelopersConsole extends AppCompatActivity {
    /**
     * Endpoint expected to return a JSON object whose "result" array holds records keyed
     * OfficeName, OfficeAddress, Contact, Email, Website, DevelopedBy and LogoUrl.
     */
    String Json_URL="http://www.unit-registry.example/android/maps/developedby.php";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    String mymenu;
    TextView offc_name,offc_address,offc_contact,offc_email,offc_website,developed;
    ImageView offc_logo;
    List<DevelopConsole> developConsoleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developers_console);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Developer's Console");
        // The views are looked up before loading starts because the response listener writes
        // straight into them.
        offc_name = findViewById(R.id.offc_name);
        offc_address = findViewById(R.id.offc_address);
        offc_contact = findViewById(R.id.offc_contact);
        offc_email = findViewById(R.id.offc_email);
        offc_website = findViewById(R.id.offc_website);
        developed = findViewById(R.id.developed);
         offc_logo = findViewById(R.id.offc_logo);
        progressDialog = new ProgressDialog(this);
        // Responses arrive on the main thread, so the listener cannot run before onCreate has
        // finished the setup below.
        loadDeveloperConsole();
        progressDialog.setMessage("Loading Developer's Console...");
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        // Replaces the dialog's content with a spinner tinted #FEBC3C on a transparent window
        // background.
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FEBC3C"), PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        // The dialog cannot be cancelled, so it stays until onResponse or onErrorResponse
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        developConsoleList = new ArrayList<>();
    }
    private void loadDeveloperConsole()  {
        //showing the progress dialog
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Json_URL,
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
                            JSONArray developerArray = obj.getJSONArray("result");
                            //now looping through all the elements of the json array
                            for (int i = 0; i < developerArray.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject developerObject = developerArray.getJSONObject(i);

                                // The constructor takes the office name before the address and the
                                // LogoUrl last; each getter below returns the value passed in its
                                // matching position.
                                DevelopersConsole.DevelopConsole Console = new DevelopersConsole.DevelopConsole(
                                        developerObject.getString("OfficeName"),
                                        developerObject.getString("OfficeAddress"),
                                        developerObject.getString("Contact"),
                                        developerObject.getString("Email"),
                                        developerObject.getString("Website"),
                                        developerObject.getString("DevelopedBy"),
                                        developerObject.getString("LogoUrl")

                                );

                                // Writes into the same views on every pass, so the last record in
                                // the array is the one left on screen.
                                offc_name.setText(Console.getOfficeName());
                                offc_address.setText(Console.getOfficeAddress());
                                offc_contact.setText(Console.getContact());
                                offc_email.setText(Console.getEmail());
                                offc_website.setText(Console.getWebsite());
                                developed.setText(Console.getDevelopedBy());
                                // Picasso fetches LogoUrl in the background and sets offc_logo
                                // when the image arrives.
                                Picasso.get()
                                        .load(Console.getImage())
                                        .into(offc_logo);

                            }

                        } catch (JSONException e) {
                            // A missing key stops the loop; views already filled from earlier
                            // records keep their text.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every network error, timeouts included, is shown as its toString text
                        // after the dialog closes.
                        progressDialog.dismiss();
                        //displaying the error in toast if occurrs
                        Toast.makeText(getApplicationContext(), volleyError.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent, so the POST carries an empty body.
                Map<String, String> params = new Hashtable<>();
                return params;
            }
        };



        //adding our stringrequest to queue
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Kept in a field so onDestroy can stop the queue; the retry policy above gives the first
        // attempt 6000 ms.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Starts Home without task flags and finishes this screen, as the back button does.
            Intent goback = new Intent(DevelopersConsole.this, Home.class);
            startActivity(goback);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    //the back button
    @Override
    public void onBackPressed() {
        Intent goback = new Intent(DevelopersConsole.this, Home.class);
        startActivity(goback);
        finish();
    }
    /**
     * Holder for one office record; as a non-static inner class each instance keeps a reference to
     * the enclosing activity.
     */
    public class DevelopConsole{

        private String OfficeName;
        private String OfficeAddress,Contact,Email,Website,DevelopedBy,image;

        public DevelopConsole(String OfficeName, String OfficeAddress,String Contact,String Email,
                              String Website,String DevelopedBy,String image){
            this.OfficeAddress = OfficeAddress;
            this.OfficeName = OfficeName;

            this.Contact = Contact;
            this.Email = Email;
            this.Website = Website;
            this.DevelopedBy = DevelopedBy;

            this.image = image;

        }
        public String getOfficeAddress(){
            return OfficeAddress;
        }

        public String getOfficeName(){
            return OfficeName;
        }

        public String getEmail(){
            return Email;
        }
        public String getWebsite(){
            return Website;
        }

        public String getDevelopedBy(){
            return DevelopedBy;
        }

        public String getContact(){
            return Contact;
        }

        /**
         * Returns the LogoUrl value, the constructor's last argument.
         */
        public String getImage(){
            return image;
        }
    }
}
