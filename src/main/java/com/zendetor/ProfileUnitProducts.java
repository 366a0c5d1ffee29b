/*
 * Reads one preference string and shows it, putting a placeholder message in place of a lone dash.
 * The up arrow only finishes the screen.
 */
package com.zendetor;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the logged-in unit's products, saved by ProfileActivity under "myProfileProducts".
 */
public class ProfileUnitProducts extends AppCompatActivity {

    TextView tv_product_company;
    String products;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_products);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Products");
        tv_product_company = findViewById(R.id.tv_product_company);
        products = PreferenceManager.getDefaultSharedPreferences(this).getString("myProfileProducts", products);
        // A stored value of exactly "-" shows "No Data Available"; any other text is shown
        // unchanged.
        tv_product_company.setText(products.equals("-") ? "No Data Available" : products);
    }

    //ProfileActivity stays open beneath this screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
