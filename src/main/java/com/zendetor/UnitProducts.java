/*
 * Shows a unit's product text, read from default shared preferences under "products", with "No
 * Data Available" when the stored value is "-". On creation it also stores "1" under "checked".
 * Both the action-bar up button and the back key reopen DetailTextileUnits in a fresh task and
 * finish this screen.
 */
package com.zendetor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class UnitProducts extends AppCompatActivity {

    TextView tv_product_company;
    String products;
    SharedPreferences myProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_products);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_product_company = findViewById(R.id.tv_product_company);

        myProducts = PreferenceManager.getDefaultSharedPreferences(this);
        // The field is still null here, so a missing "products" key yields null.
        products = myProducts.getString("products",products);

        if (products.equals("-")) {
            tv_product_company.setText("No Data Available");
        } else {
            tv_product_company.setText(products);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                this).edit();
        // Written on every creation with apply(), which updates memory at once and saves to disk
        // in the background.
        editor.putString("checked","1");
        editor.apply();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            Intent intent = new Intent(UnitProducts.this, DetailTextileUnits.class);
            // NEW_TASK with CLEAR_TASK clears the current task, so DetailTextileUnits becomes its
            // new root instead of returning to an older copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Still reached after the home case, letting the superclass see every item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior with the same fresh-task return used by the up
        // button.
        Intent intent = new Intent(UnitProducts.this, DetailTextileUnits.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
