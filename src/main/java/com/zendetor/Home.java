/*
 * Wires each menu button to its screen through one shared helper. Back skips any earlier screens:
 * it clears the task and opens IntroActivity.
 */
package com.zendetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A logged-in unit's menu. Each screen it opens comes back by starting a new Home, so Home
 * finishes when it opens one.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle("Home");
        opens(R.id.home_profile, ProfileActivity.class);
        opens(R.id.home_notifications, Notifications.class);
        opens(R.id.home_enquiries, Enquiry.class);
        opens(R.id.home_contacts, DirectorateCommunication.class);
        opens(R.id.home_console, DevelopersConsole.class);
    }

    /**
     * Binds a click on the view with id button so that it starts the given screen. The slide
     * transition is set right after startActivity so that it applies to this switch.
     */
    private void opens(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, screen));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, IntroActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back from
        // IntroActivity leaves the app instead of reaching Home again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
