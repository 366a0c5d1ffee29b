/*
 * Reads the unit name and id stored under the name and new_Unq_id keys that a marker tap in
 * MapsActivity writes. It checks four requester fields with Login.filled and posts them with that
 * id. Any reply that reaches the success listener counts as sent, whatever its body, and leads
 * through onBackPressed to a new DetailTextileUnits. An error only shows a toast and keeps the
 * form open.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Hashtable;
import java.util.Map;

/**
 * A buyer's enquiry to the unit shown in DetailTextileUnits (new_Unq_id). Once sent, the detail
 * opens again.
 */
public class SendEnquiry extends AppCompatActivity {

    private static final String URL_SEND_ENQUIRY = "http://www.buyerseller-portal.example/android/maps/sendEnquiry.php";
    EditText requester_name, requester_email, requester_contact, requester_subject;
    Button send_enquiry;
    /**
     * Unit_name labels the title and the toast; Unq_id picks the unit the enquiry is sent to.
     */
    String Unit_name, Unq_id;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_enquiry);
        SharedPreferences unit = PreferenceManager.getDefaultSharedPreferences(this);
        // Both fields are null until read, so a missing key leaves the value null.
        Unit_name = unit.getString("name", Unit_name);
        Unq_id = unit.getString("new_Unq_id", Unq_id);
        setTitle("Send Enquiry to " + Unit_name);
        requester_name = findViewById(R.id.requester_name);
        requester_email = findViewById(R.id.requester_email);
        requester_contact = findViewById(R.id.requester_contact);
        requester_subject = findViewById(R.id.requester_subject);
        send_enquiry = findViewById(R.id.send_enquiry);
        progressDialog = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage("Sending Enquiry...");

        send_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the fields in the order passed and sends nothing while any of them is
                // empty.
                if (Login.filled(requester_name, requester_email, requester_contact, requester_subject)) {
                    send();
                }
            }
        });
    }

    private void send() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_SEND_ENQUIRY,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The body is not read; reaching this listener is treated as success.
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Enquiry sent to " + Unit_name, Toast.LENGTH_LONG).show();
                        // Reuses the Back path to reopen the detail and finish this screen.
                        onBackPressed();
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
                Map<String, String> params = new Hashtable<String, String>();
                // Sends the id of the unit being asked, not of the person asking.
                params.put("Unq_id", Unq_id);
                params.put("requester_name", requester_name.getText().toString().trim());
                params.put("requester_email", requester_email.getText().toString().trim());
                params.put("requester_contact", requester_contact.getText().toString().trim());
                // The subject field's text is sent under the key enquiry_subject.
                params.put("enquiry_subject", requester_subject.getText().toString().trim());
                return params;
            }
        };
        // Sets a 6000 ms initial timeout with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed.
        requestQueue.stop();
    }

    //the detail finished itself when it opened this screen
    @Override
    public void onBackPressed() {
        // A plain intent with no extras; the unit to show remains in the preferences written
        // before.
        startActivity(new Intent(this, DetailTextileUnits.class));
        finish();
    }
}
