package com.zendetor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stub server, then the launcher SecondSplash under Robolectric, which
 * hands over to IntroActivity. Each screen is saved as a PNG under target/. Not a test; surefire
 * runs it only when named: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static void save(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " screen: " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        Stub.start();
        Stub.host();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), SecondSplash.class);
        SecondSplash splash = Robolectric.buildActivity(SecondSplash.class, launcher).setup().get();
        // lets the splash's fade-in play out
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        save(splash, "splash");

        Stub.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        shadowOf(getMainLooper()).idle();
        save(intro, "intro");
        Stub.stop();
    }
}
