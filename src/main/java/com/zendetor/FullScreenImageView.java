/*
 * Shows one image full screen, loading with Picasso the URL saved under "img_url" in the default
 * shared preferences. The "home" preference names the screen to return to: "home" leads to
 * ProfileActivity and "mapsname" to DetailTextileUnits. The close icon and back both follow that
 * rule, and with any other value neither one does anything.
 */
package com.zendetor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public class FullScreenImageView extends AppCompatActivity {

    ImageView iv_fullscreen;
    ImageView iv_close;
    SharedPreferences image_url;
    String img_url,home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image_view);

        iv_fullscreen = findViewById(R.id.iv_fullscreen);
        iv_close = findViewById(R.id.iv_close);

        image_url = PreferenceManager.getDefaultSharedPreferences(this);
        // Both keys must be written by the opening screen before launch; if nothing is stored, the
        // fields keep their null value.
        img_url = image_url.getString("img_url",img_url);
        home = image_url.getString("home",home);

        // Picasso loads asynchronously and fills the view when the image arrives.
        Picasso.get().load(img_url).into(iv_fullscreen);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(home.equals("home"))
                {
                    Intent intent = new Intent(FullScreenImageView.this, ProfileActivity.class);
                    startActivity(intent);
                    finish();
                }
                else if(home.equals("mapsname"))
                {
                    Intent intent = new Intent(FullScreenImageView.this, DetailTextileUnits.class);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        if(home.equals("home")) {
            startActivity(new Intent(FullScreenImageView.this, ProfileActivity.class));
            finish();
        }
        else if(home.equals("mapsname")) {

            startActivity(new Intent(FullScreenImageView.this, DetailTextileUnits.class));
            finish();
        }


    }
}
