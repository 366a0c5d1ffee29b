/*
 * Takes the unit id saved by Login, checks four fields with Login.filled, and posts them with the
 * id. Success depends on the Status of the first row in the JSON reply. Any other reply leaves the
 * form open and shows a toast. Back clears the task and opens IntroActivity, and the request queue
 * is stopped when the screen is destroyed.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the logged-in unit (Unq_id) with its description, email, contact and products. Once
 * the server sets its status to 1, a CUSTOMER row with STATUS "1" is kept and Home opens.
 */
public class RegisterActivity extends AppCompatActivity {

    private static final String URL_REGISTER = "http://www.unit-registry.example/android/maps/registerUnit.php";
    EditText register_desc, register_email, register_contact, register_products;
    Button register_button;
    /**
     * Read once in onCreate and sent unchanged; it also labels the progress message.
     */
    String Unq_id;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setTitle("Register Textile Unit");
        // The field is still null here, so without a saved Unq_id the value stays null.
        Unq_id = PreferenceManager.getDefaultSharedPreferences(this).getString("Unq_id", Unq_id);
        register_desc = findViewById(R.id.register_desc);
        register_email = findViewById(R.id.register_email);
        register_contact = findViewById(R.id.register_contact);
        register_products = findViewById(R.id.register_products);
        register_button = findViewById(R.id.register_button);
        progressDialog = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage("Registering " + Unq_id + " ...");

        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked in the order passed, stopping at the first empty one.
                if (Login.filled(register_desc, register_email, register_contact, register_products)) {
                    register();
                }
            }
        });
    }

    private void register() {
        // Dismissed in both the success and error listeners.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_REGISTER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            // Fails on an empty result or on a first row whose Status is not the
                            // string "1". For example, {"result":[{"Status":"0"}]} shows
                            // "Registration failed". A row with no Status throws, and the catch
                            // below reports it.
                            if (result.length() == 0 || !result.getJSONObject(0).getString("Status").equals("1")) {
                                Toast.makeText(getApplicationContext(), "Registration failed", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Writes "1" directly instead of copying it from the reply, because
                            // the check above has already required that value.
                            new SQLiteHelper(RegisterActivity.this).insertRecord(Unq_id, "1");
                            Toast.makeText(getApplicationContext(), "Registered", Toast.LENGTH_LONG).show();
                            startActivity(new Intent(RegisterActivity.this, Home.class));
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            // RegisterActivity finishes so it is not kept beneath Home.
                            finish();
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
                // The text fields are trimmed; Unq_id is sent exactly as it was read from
                // preferences.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("Unq_id", Unq_id);
                params.put("Unit_desc", register_desc.getText().toString().trim());
                params.put("Unit_email", register_email.getText().toString().trim());
                params.put("Unit_contact", register_contact.getText().toString().trim());
                params.put("Unit_products", register_products.getText().toString().trim());
                return params;
            }
        };
        // Sets a 6000 ms initial timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(6000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers along with the screen.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Clears the task, so IntroActivity is the only screen left.
        Intent intent = new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
