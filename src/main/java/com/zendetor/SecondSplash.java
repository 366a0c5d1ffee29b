/*
 * Splash screen that animates its layout, waits six seconds on a background thread, then opens
 * IntroActivity with a slide transition and finishes. Back presses are ignored, and destroying the
 * screen interrupts the timer so that it opens nothing.
 */
package com.zendetor;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class SecondSplash extends AppCompatActivity  {
    Intent mainscreen;
    LinearLayout splash_layout;
    Animation move;
    Thread timerThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_splash);
        setTitle("Directorate of Textiles");
        splash_layout = findViewById(R.id.splash_layout);

        mainscreen = new Intent(this, IntroActivity.class);

        // Each startAnimation on the same view replaces the one already running, so the fade_in
        // started below is the one that stays on screen.
        Animation mytransition = AnimationUtils.loadAnimation(this,R.anim.mytransition);
        move = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        splash_layout.startAnimation(mytransition);
        splash_layout.startAnimation(move);


        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(4000); //You can manage the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        Animation startAnimation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        splash_layout.startAnimation(startAnimation);


        // The thread calls startActivity and finish itself after the sleep. An interrupt during
        // the sleep lands in the catch, so neither call runs.
        timerThread = new Thread()
        {

            @Override
            public void run()
            {


                try
                {

                    sleep(6000); // 6 seconds
                    startActivity(mainscreen);
                    finish();
                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

            }
        };

        timerThread.start();

    }
    /**
     * A splash destroyed early, as on rotation, stops its timer: only the new one opens IntroActivity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerThread.interrupt();
    }
    /**
     * Left empty, so back does nothing while the splash is showing.
     */
    @Override
    public void onBackPressed() {

    } // onBackPressed() end

}
