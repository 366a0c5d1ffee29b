/*
 * Robolectric tests of the launch screens. SecondSplash waits out a timed delay, ignores Back and
 * then opens IntroActivity exactly once, even when recreated as on rotation. IntroActivity shows
 * its four entry buttons, an info dialog and a confirmation before closing. These tests start no
 * stub server.
 */
package com.zendetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashIntroTest {

    @Test
    public void splashShowsThenOpensIntroAndIgnoresBack() {
        SecondSplash splash = Robolectric.buildActivity(SecondSplash.class).setup().get();
        assertNotNull(splash.findViewById(R.id.splash_layout));
        // Back during the splash neither finishes it nor starts another screen.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(Stub.started(splash));

        // waitFor advances the main looper in 20 ms steps, which lets the splash's timer fire.
        Stub.waitFor(() -> splash.isFinishing());
        assertEquals(IntroActivity.class.getName(), Stub.started(splash));
    }

    @Test
    public void aSplashRecreatedOnRotationOpensIntroOnce() {
        ActivityController<SecondSplash> controller = Robolectric.buildActivity(SecondSplash.class).setup();
        SecondSplash first = controller.get();
        // recreate destroys the first instance and builds a second, as a rotation does.
        controller.recreate();
        SecondSplash second = controller.get();
        Stub.waitFor(second::isFinishing);
        // the first splash's timer, had it lived on, fired just before the second's
        int intros = 0;
        // Draining every recorded started intent counts how many times IntroActivity was opened by
        // either instance.
        for (Intent next; (next = shadowOf(second).getNextStartedActivity()) != null; ) {
            assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
            intros++;
        }
        // One intro is expected: the destroyed first splash must not open it as well.
        assertEquals(1, intros);
        // The first instance is not marked finishing either, so its timer did nothing after it was
        // destroyed.
        assertFalse(first.isFinishing());
    }

    @Test
    public void introShowsButtonsInfoDialogAndAsksBeforeClosing() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        for (int id : new int[]{R.id.login_units, R.id.login_guest, R.id.textile_Knoweledge, R.id.logon_website}) {
            assertEquals(View.VISIBLE, intro.findViewById(id).getVisibility());
        }

        intro.findViewById(R.id.info).performClick();
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        // The info dialog's message is the features string resource.
        assertEquals(intro.getString(R.string.features),
                ((TextView) info.findViewById(android.R.id.message)).getText().toString());
        Button ok = info.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ok", ok.getText().toString());
        ok.performClick();
        // Idling runs the dismissal that the button click posts.
        shadowOf(getMainLooper()).idle();
        assertFalse(info.isShowing());

        intro.onBackPressed();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close the app?",
                ((TextView) close.findViewById(android.R.id.message)).getText().toString());
        // Back alone only asks; the screen finishes after the positive button of the confirmation.
        assertFalse(intro.isFinishing());
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(intro.isFinishing());
    }
}
