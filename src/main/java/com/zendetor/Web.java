/*
 * Shows the portal website as the whole screen: onCreate makes a WebView the content view, keeps
 * link navigation inside it and loads the fixed address, and Back leaves for IntroActivity.
 */
package com.zendetor;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The portal's website in a WebView.
 */
public class Web extends AppCompatActivity {

    private static final String URL_WEBSITE = "http://www.buyerseller-portal.example/";
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        web = new WebView(this);
        setContentView(web);
        setTitle("Buyer - Seller Portal");
        // links open in this WebView rather than in a browser
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(URL_WEBSITE);
    }

    @Override
    public void onBackPressed() {
        // Back always starts IntroActivity and finishes this screen, so it never steps back
        // through the WebView's own page history.
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }
}
