/*
 * Screen for finding textile units. On start it fetches unit segments from a server and fills the
 * spinner with a prompt, an All entry and those segments. Choosing an entry fetches matching unit
 * names into the autocomplete field, for one segment or for all, and marks the filter ready.
 * Submitting saves the typed name and chosen segment in default shared preferences and opens
 * MapsByName. Two other buttons open MapsActivity or MapsDemo, and back and the home arrow both
 * return to IntroActivity on a cleared task.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity  extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    public static final String COMPANY_TEXTILE_URL = "http://www.unit-directory.example/android/maps/fetchCompanyList.php";
    public static final String ALL_COMPANY_TEXTILE_URL = "http://www.unit-directory.example/android/maps/fetchAllCompanyList.php";
    public static final String SEARCH_TEXTILE_URL = "http://www.unit-directory.example/android/maps/getTextileSegment.php";
    AutoCompleteTextView actv;
    Button demo_on_maps,search_on_maps,search_by_name,search_textile;
    LinearLayout blink;
    TextInputLayout input_layout_unit_name;
    int id;
    Spinner search_textile_category;
    /**
     * Segment names from the server; in the spinner they follow the two fixed entries.
     */
    ArrayList<String> categoryList;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    JSONArray resultTextile;
    JSONObject jsonTextile;
    String auto_name,selected_text_category,Unit_Name;

    /**
     * Set to 1 once a real spinner entry is chosen and never reset; submitForm only opens the name
     * map when it is 1.
     */
    int filterReady = 0;
    int counter = 0;
    JSONArray resultCompanyTextile;
    /**
     * Unit names from the latest fetch, backing the autocomplete adapter; cleared before each
     * fetch so names from different segments do not pile up.
     */
    ArrayList<String> companyList;
    ArrayList<String> alcompanyList;
    JSONObject jsonCompanyTextile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Search Textile Units");
        actv = findViewById(R.id.autoCompleteTextView);
        search_on_maps = findViewById(R.id.search_on_maps);
        search_by_name = findViewById(R.id.search_by_name);
        demo_on_maps = findViewById(R.id.demo_on_maps);
        blink = findViewById(R.id.blink);
        search_textile = findViewById(R.id.search_textile);
        input_layout_unit_name = findViewById(R.id.input_layout_unit_name);

        search_textile_category = findViewById(R.id.search_textile_category);
        // Choosing to search by name reveals the submit button and the segment spinner; the name
        // field itself only appears once unit names have loaded.
        search_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_textile.setVisibility(View.VISIBLE);
                search_textile_category.setVisibility(View.VISIBLE);
            }
        });
        search_textile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        progressDialog = new ProgressDialog(this);

        // Hides the name-search widgets, starts the full map and finishes this activity.
        search_on_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                input_layout_unit_name.setVisibility(View.INVISIBLE);
                search_textile.setVisibility(View.INVISIBLE);
                search_textile_category.setVisibility(View.INVISIBLE);
                Intent i = new Intent(SearchActivity.this, MapsActivity.class);
                startActivity(i);
                finish();
            }
        });
        demo_on_maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                input_layout_unit_name.setVisibility(View.INVISIBLE);
                search_textile.setVisibility(View.INVISIBLE);
                search_textile_category.setVisibility(View.INVISIBLE);
                Intent i = new Intent(SearchActivity.this, MapsDemo.class);
                startActivity(i);
                finish();
            }
        });
        search_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search_textile.setVisibility(View.VISIBLE);
                search_textile_category.setVisibility(View.VISIBLE);
            }
        });
        search_textile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // The lists must exist before getCategory runs, because its response appends to
        // categoryList.
        categoryList = new ArrayList<>();
        companyList = new ArrayList<String>();
        alcompanyList = new ArrayList<String>();
        // The activity itself handles spinner choices through onItemSelected.
        search_textile_category.setOnItemSelectedListener( this);

        // One request queue serves this screen and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(SearchActivity.this);
        // Starts the segment fetch at once; its response fills the spinner asynchronously.
        getCategory();
        // The dialog shows only an orange spinning ProgressBar on a transparent background. It
        // cannot be cancelled by the user, so it stays until a response or error handler dismisses
        // it.
        ProgressBar progressBar = new ProgressBar(SearchActivity.this,null, android.R.attr.progressBarStyle);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#FFAB40"), PorterDuff.Mode.SRC_IN);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setContentView(progressBar);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }
    //Submit Form or clicking on button
    private void submitForm() {
        // There are three outcomes. With a segment chosen and a name other than the exact empty
        // string, the name and segment are saved and MapsByName opens. With a blank name, the
        // field shows an error. Otherwise the user is told to choose a segment. A name of only
        // spaces still takes the first branch once filterReady is 1, because that test does not
        // trim.
        auto_name = actv.getText().toString();
        if (filterReady==1 && !auto_name.equals("")) {
            Intent i = new Intent(this, MapsByName.class);
            startActivity(i);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor edit = prefs.edit();
            // apply updates the preferences in memory at once and writes them to disk in the
            // background.
            edit.putString("Unit_Name", auto_name);
            edit.putString("Unit_Segment", selected_text_category);
            edit.putString("home", "mapsname");
            edit.apply();
        } else if (actv.getText().toString().trim().isEmpty()) {
            input_layout_unit_name.setError("Please Enter Unit name");
            requestFocus(actv);

        } else {
            Toast.makeText(getApplicationContext(), "Select Textile Unit Segment to get Filetered Search", Toast.LENGTH_LONG).show();
        }
    }
    //setting focus at textinputlayout
    private void requestFocus(View view) {
        // The keyboard is forced visible only when the field actually takes focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    //get Category from the server
    private void getCategory() {
        // Posts with no parameters and expects JSON like {"result":[{"Unit_segment":"X"}]}. An
        // item without Unit_segment is skipped on its own. A malformed body or a missing result
        // array shows the exception in a toast and leaves the spinner without an adapter.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, SEARCH_TEXTILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resultTextile = jsonObject.getJSONArray("result");

                            for (int i = 0; i < resultTextile.length(); i++) {
                                try {
                                    jsonTextile = resultTextile.getJSONObject(i);
                                    categoryList.add(jsonTextile.getString("Unit_segment"));
                                } catch ( JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Position 0 is the prompt and position 1 is All. With segments A and
                            // B the spinner reads: prompt, All, A, B. onItemSelected recognises
                            // the first two entries by their text.
                            ArrayList<String> search_option = new ArrayList<String>();
                            search_option.add("Select Textile Unit Segment");
                            search_option.add("All");
                            search_option.addAll(categoryList);
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_spinner_dropdown_item, search_option);
                            // Setting the adapter selects position 0, which reports the prompt to
                            // onItemSelected; that branch does nothing, so no name fetch starts on
                            // load.
                            search_textile_category.setAdapter(dataAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server receives an empty form body.
                Map<String, String>  params = new Hashtable<String, String>();
                return params;
            }
        };

        //Defining retry policy
        int socketTimeout = 6000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);

        //Adding the request to the screen's queue
        requestQueue.add(stringRequest);
    }

    //Overriding the spinner onItemSelected
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The choice is read by text rather than position. The prompt is ignored, All loads every
        // unit, and any other entry loads the units of that segment.
        selected_text_category = search_textile_category.getSelectedItem().toString();
        if(selected_text_category.equals("Select Textile Unit Segment") ) {

        }
        else {
            if(selected_text_category.equals("All")) {
                // Clearing the typed name and the list first keeps an old name from being
                // submitted under the new segment and keeps old names out of the new suggestions.
                actv.getText().clear();
                companyList.clear();
                getAllCompany();
                // filterReady turns 1 as soon as the fetch is queued, not when it succeeds.
                filterReady =1;
            } else {
                actv.getText().clear();
                companyList.clear();
                getFilterCompany();
                filterReady =1;
            }

        }

    }

    /**
     * Posts the selected segment and expects JSON like {"result":[{"Name":"..."}]}. Names are
     * appended to companyList, which backs a new autocomplete adapter, and the name field then
     * appears with black text. A parse or network failure dismisses the dialog and shows a toast
     * instead.
     */
    private void getFilterCompany() {
        progressDialog.show();
        progressDialog.setMessage("Loading Textile Units...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, COMPANY_TEXTILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resultCompanyTextile = jsonObject.getJSONArray("result");

                            for (int i = 0; i < resultCompanyTextile.length(); i++) {
                                try {
                                    jsonCompanyTextile = resultCompanyTextile.getJSONObject(i);
                                    companyList.add(jsonCompanyTextile.getString("Name"));
                                } catch ( JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchActivity.this,
                                    android.R.layout.select_dialog_item, companyList);
                            // Suggestions appear after the first typed character.
                            actv.setThreshold(1);
                            actv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            input_layout_unit_name.setVisibility(View.VISIBLE);
                            actv.setTextColor(Color.BLACK);



                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params=new Hashtable<String, String>();
                // The segment is read from the spinner when Volley builds the request body, not
                // when the request is queued.
                params.put("Unit_segment",search_textile_category.getSelectedItem().toString());
                return params;
            }
        };

        //Defining retry policy
        int socketTimeout = 6000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);

        //Adding the request to the screen's queue
        requestQueue.add(stringRequest);
    }

    /**
     * Follows the same flow as getFilterCompany, but posts no parameters to the all-units
     * endpoint, so every unit name is loaded.
     */
    private void getAllCompany() {
        progressDialog.show();
        progressDialog.setMessage("Loading Textile Units...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ALL_COMPANY_TEXTILE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            resultCompanyTextile = jsonObject.getJSONArray("result");

                            for (int i = 0; i < resultCompanyTextile.length(); i++) {
                                try {
                                    jsonCompanyTextile = resultCompanyTextile.getJSONObject(i);
                                    companyList.add(jsonCompanyTextile.getString("Name"));
                                } catch ( JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SearchActivity.this,
                                    android.R.layout.select_dialog_item, companyList);
                            actv.setThreshold(1);
                            actv.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            input_layout_unit_name.setVisibility(View.VISIBLE);
                            actv.setTextColor(Color.BLACK);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }}, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new Hashtable<String, String>();
                return params;
            }
        };

        //Defining retry policy
        int socketTimeout = 6000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);

        //Adding the request to the screen's queue
        requestQueue.add(stringRequest);
    }

    /**
     * Nothing to do; the last choice and filterReady stay as they were.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The home arrow starts a fresh IntroActivity on a cleared task and finishes this screen;
        // the item is then still passed to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Intent inte = new Intent(this, IntroActivity.class);
                inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(inte);
                finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still pending are no longer processed for
        // this destroyed activity.
        requestQueue.stop();
    }
    @Override
    public void onBackPressed() {
        // Back behaves like the home arrow: it opens a fresh IntroActivity on a cleared task
        // instead of returning to the previous screen.
        Intent inte = new Intent(this, IntroActivity.class);
        inte.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(inte);
        finish();
    } // onBackPressed() end

}
