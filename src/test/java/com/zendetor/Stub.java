package com.zendetor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: a fresh stub server (stubs/server.py) on the port the JVM uses as its HTTP proxy,
 * the host's part that Robolectric leaves out, and waiting for the app's answers.
 */
final class Stub {
    static final int PORT = Integer.getInteger("stub.port", 18765);
    // a system property, so that every Robolectric sandbox sees the same server
    private static final String PROCESS = "stub.process";

    /** Stops the server this JVM started before, if any, and starts one with the data as shipped. */
    static void start() throws Exception {
        stop();
        Process server = new ProcessBuilder("python3", "stubs/server.py", String.valueOf(PORT))
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (line == null) {
            throw new IllegalStateException("stub server did not start on port " + PORT);
        }
        System.getProperties().put(PROCESS, server);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    static void stop() throws InterruptedException {
        Object server = System.getProperties().remove(PROCESS);
        if (server != null) {
            ((Process) server).destroy();
            ((Process) server).waitFor();
        }
    }

    /** Robolectric installs no manifest providers; Picasso needs its own. */
    static void host() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper, with short real sleeps for the background threads, until done. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen the activity started last, by class name; null if none. */
    static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private Stub() {
    }
}
