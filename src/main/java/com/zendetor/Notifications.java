/*
 * Fetches notifications from a server and shows them in a RecyclerView, or shows an empty-state
 * image and text when there are none. onCreate wires up the views and calls loadNotification,
 * which shows a progress dialog and posts a Volley request. The response listener parses the JSON
 * "result" array into NotificationAdapter.NotificationModel entries in notificationmodelList, then
 * switches visibility between the list and the empty-state views. The toolbar up button and the
 * back button both open Home and finish this screen, and onDestroy stops the request queue that
 * loadNotification created.
 */
package com.zendetor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class Notifications extends AppCompatActivity {

    private static final String URL_NOTIFICATIONS = "http://www.sample-office.example/android/maps/fetchNotification.php";

    /**
     * Shown while the request is in flight and dismissed by both the success and the error
     * listener.
     */
    ProgressDialog progressDialog;
    /**
     * Assigned in loadNotification, which onCreate always calls, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Empty-state image and text, made visible only when the parsed list ends up empty.
     */
    ImageView nonotify;
    TextView tv_nonotify;

    RecyclerView notification_recyclerview;
    /**
     * Filled by the response listener and handed to the adapter by reference.
     */
    List<NotificationAdapter.NotificationModel> notificationmodelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        setTitle("Notifications from Sample Office");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nonotify = findViewById(R.id.nonotify);
        tv_nonotify = findViewById(R.id.tv_nonotify);

        progressDialog = new ProgressDialog(this);


        notification_recyclerview = findViewById(R.id.notification_recyclerview);
        notification_recyclerview.setHasFixedSize(true);
        notification_recyclerview.setLayoutManager(new LinearLayoutManager(this));

        notificationmodelList = new ArrayList<>();

        // Starts the request before the dialog below is styled; Volley delivers responses on the
        // main thread, so the listeners run only after onCreate returns.
        loadNotification();
        // Replaces the dialog's default content with a bare spinner on a transparent window;
        // SRC_IN keeps the spinner's shape and paints it in the parsed color.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#D2448AFF"), android.graphics.PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        // The user cannot dismiss the dialog, so only the two listeners close it.
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);

    }

    private void loadNotification() {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL_NOTIFICATIONS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the dialog closes whether parsing succeeds or throws.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response without a "result" array, or an entry missing any of the
                            // four keys, throws JSONException and goes to the catch below, leaving
                            // the views unchanged.
                            JSONArray array = jsonObject.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = array.getJSONObject(i);
                                NotificationAdapter.NotificationModel notificationModel = new NotificationAdapter.NotificationModel(
                                        o.getString("Notification_from"),
                                        o.getString("Notification_title"),
                                        o.getString("Notification_subject"),
                                        o.getString("Notification_date")
                                );
                                notificationmodelList.add(notificationModel);

                            }
                            // Example: a result array of three objects adds three models, so the
                            // list is shown with three rows; an empty array leaves the size at 0
                            // and shows the empty-state views instead.
                            if (notificationmodelList.size() > 0) {

                                nonotify.setVisibility(View.INVISIBLE);
                                tv_nonotify.setVisibility(View.INVISIBLE);
                                notification_recyclerview.setVisibility(View.VISIBLE);
                                // A new adapter is attached on every successful response.
                                NotificationAdapter adapter = new NotificationAdapter(Notifications.this,notificationmodelList);
                                notification_recyclerview.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                nonotify.setVisibility(View.VISIBLE);
                                tv_nonotify.setVisibility(View.VISIBLE);
                                notification_recyclerview.setVisibility(View.INVISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The exception text is shown to the user as a long toast.
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Network failures, including timeouts after the retries, show the error's text as
                // a toast.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            // if params are to be passed

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // No form fields are sent with the POST.
                Map<String, String> params = new Hashtable<String, String>();
                return params;
            }
        };
        // 6000 ms initial timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                6000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created per call; the field keeps it so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);


    }


    // toolbar up button returns to Home
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up button is handled here; every item is still passed on to the superclass
        // afterwards.
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up opens Home as a new activity and closes this one; the break then leads to the
                // superclass call.
                Intent intent = new Intent(Notifications.this, Home.class);
                startActivity(intent);
                finish();
                break;

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests no longer run once the screen is gone.
        requestQueue.stop();
    }

    @Override
    public void onBackPressed() {
        // Back is not passed to super: Home is started explicitly and this activity finished.
        Intent intent = new Intent(Notifications.this, Home.class);
        startActivity(intent);
        finish();
    }

}
