/*
 * Checks the two fields on the device, posts them through Volley and routes on the first row of
 * the JSON reply. The static filled helper is also used by the registration and enquiry screens.
 * RegisterActivity later reads the Unq_id saved here in default preferences. The request queue
 * lives as long as the activity and is stopped in onDestroy.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a unit's Unique Id and password with the server. A right pair is kept in default
 * preferences (Unq_id, company_name) and as a CUSTOMER row, then Home opens for a registered unit
 * (Status 1) and RegisterActivity for any other.
 */
public class Login extends AppCompatActivity {

    private static final String URL_LOGIN = "http://www.unit-registry.example/android/maps/unitLogin.php";
    EditText login_unq_id, login_password;
    Button login_button;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    /**
     * Written to only after a successful login, through insertRecord with the returned id and
     * status.
     */
    SQLiteHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("Textile Unit Login");
        login_unq_id = findViewById(R.id.login_unq_id);
        login_password = findViewById(R.id.login_password);
        login_button = findViewById(R.id.login_button);
        db = new SQLiteHelper(this);
        progressDialog = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        progressDialog.setMessage("Checking Unique Id...");

        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless both fields pass filled; otherwise the first empty field
                // shows its error.
                if (filled(login_unq_id, login_password)) {
                    login();
                }
            }
        });
    }

    //an empty field gets an error and the focus; true when every field holds text
    static boolean filled(EditText... fields) {
        // Stops at the first empty field, so only that field gets the error and focus, and later
        // empty fields are flagged on a later tap. Text of spaces only counts as empty, and a call
        // with no fields returns true.
        for (EditText field : fields) {
            if (field.getText().toString().trim().isEmpty()) {
                // The message reuses the field's hint, so a field hinted "Password" shows "Please
                // Enter Password".
                field.setError("Please Enter " + field.getHint());
                field.requestFocus();
                return false;
            }
        }
        return true;
    }

    private void login() {
        // Shown before the request is queued and dismissed in both the success and error
        // listeners, so every reply path closes it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // A wrong pair comes back as an empty result array. A missing result
                            // key or a body that is not JSON throws JSONException, which the catch
                            // below shows as a toast.
                            JSONArray result = new JSONObject(response).getJSONArray("result");
                            if (result.length() == 0) {
                                Toast.makeText(getApplicationContext(), "Wrong Unique Id or password", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Only the first row is read; any further rows are ignored.
                            JSONObject unit = result.getJSONObject(0);
                            String Unq_id = unit.getString("Unq_id");
                            String status = unit.getString("Status");
                            // apply writes to disk in the background but updates the in-memory
                            // preferences at once, so the next screen already sees the new Unq_id.
                            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();
                            editor.putString("Unq_id", Unq_id);
                            editor.putString("company_name", unit.getString("Unit_name"));
                            editor.apply();
                            db.insertRecord(Unq_id, status);

                            // Status is compared as text: "1" opens Home, and any other value, for
                            // example "0", opens RegisterActivity.
                            Intent intent = new Intent(Login.this, status.equals("1") ? Home.class : RegisterActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            // Login finishes so it is not kept beneath the screen it opened.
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
                Map<String, String> params = new Hashtable<String, String>();
                params.put("Unq_id", login_unq_id.getText().toString().trim());
                // The password is sent untrimmed, unlike the id, so leading or trailing spaces
                // count as part of it.
                params.put("Password", login_password.getText().toString());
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
        // Stopping the queue halts its dispatcher threads when the screen is destroyed.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Uses the same task-clearing return to IntroActivity as Home's Back.
        Intent intent = new Intent(this, IntroActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
