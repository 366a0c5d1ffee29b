/*
 * Robolectric tests of the unit detail screen, DetailTextileUnits, and the screens it leads to:
 * products, enquiry, dialing and full-screen images. One stub server process is started for the
 * class and stopped after it, and Picasso's provider is installed before each test. Each case
 * seeds the default preferences the way a map screen would have left them, builds the detail and
 * waits for its card list to fill from the stub. A screen the detail starts is checked by class
 * name and then built on its own, because Robolectric only records started intents and launches
 * nothing.
 */
package com.zendetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server for the whole class; Stub.start first stops any process left running, so each
        // class begins with the server's data as shipped.
        Stub.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Stub.stop();
    }

    @Before
    public void host() {
        // Robolectric sets up no manifest providers, so Picasso's provider must be installed in
        // every test before any image loads.
        Stub.host();
    }

    /** The detail of a unit as a map screen opens it, with its card shown. */
    private static DetailTextileUnits detail(String name, String unqId) {
        // These four keys are the ones tapUnit in SearchMapsTest checks that a map saves before it
        // opens the detail; backstatus 1 is the value MapsActivity saves.
        Stub.prefs().edit().putString("name", name).putString("new_Unq_id", unqId)
                .putString("backstatus", "1").putString("home", "mapsname").commit();
        DetailTextileUnits detail = Robolectric.buildActivity(DetailTextileUnits.class).setup().get();
        RecyclerView card = detail.findViewById(R.id.recylcerView);
        // The card list fills from a background request to the stub, so the helper keeps running
        // the looper until at least one card is laid out.
        Stub.waitFor(() -> card.getChildCount() > 0);
        return detail;
    }

    @Test
    public void detailShowsTheUnitsCard() {
        DetailTextileUnits detail = detail("Shree Cotton Mills", "U1001");
        assertEquals("Shree Cotton Mills", detail.getTitle().toString());
        // The product button shows for a unit the stub knows; the unknown-unit case below expects
        // it GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.product_button).getVisibility());
        View card = ((RecyclerView) detail.findViewById(R.id.recylcerView)).getChildAt(0);
        assertEquals("Shree Cotton Mills", Stub.text(card, R.id.tv_company_name));
        assertEquals("Spinning mill making combed cotton yarn since 1985.", Stub.text(card, R.id.tv_company_info));
        assertEquals("sales@shreecotton.example", Stub.text(card, R.id.tv_company_email));
        assertEquals("9820012345", Stub.text(card, R.id.tv_company_contact));
        assertTrue(card.findViewById(R.id.iv_promotional_imagee).isEnabled());
        ImageView title = detail.findViewById(R.id.image);
        // Picasso loads the title image asynchronously; a drawable appearing is the check itself,
        // and waitFor throws an AssertionError after 20 seconds.
        Stub.waitFor(() -> title.getDrawable() != null);
    }

    @Test
    public void detailOfAUnitWithoutDataShowsPlaceholders() {
        DetailTextileUnits detail = detail("Laxmi Powerloom Works", "U1002");
        View card = ((RecyclerView) detail.findViewById(R.id.recylcerView)).getChildAt(0);
        assertEquals("No Data Available", Stub.text(card, R.id.tv_company_info));
        // For a unit without data each of the four images is disabled, yet still receives a
        // placeholder drawable, and clicking it must start nothing.
        for (int id : new int[]{R.id.iv_company_image, R.id.iv_promotional_imagec, R.id.iv_promotional_imaged, R.id.iv_promotional_imagee}) {
            ImageView image = card.findViewById(id);
            assertFalse(image.isEnabled());
            image.performClick();
            Stub.waitFor(() -> image.getDrawable() != null);
        }
        // Null here means none of the four clicks recorded a started activity.
        assertNull(Stub.started(detail));

        detail.findViewById(R.id.product_button).performClick();
        // The products screen is built as the click would open it; for this unit its text is the
        // placeholder too.
        UnitProducts products = Robolectric.buildActivity(UnitProducts.class).setup().get();
        assertEquals("No Data Available", Stub.text(products.getWindow().getDecorView(), R.id.tv_product_company));
    }

    @Test
    public void detailLetsGoOfTheLoadingDialogForAnUnknownUnitOrWhenTheServerIsDown() throws Exception {
        // This case saves no home key, and the id is one the stub server has no unit for;
        // Robolectric resets preferences between tests, so nothing is inherited from earlier
        // cases.
        Stub.prefs().edit().putString("name", "Closed Mill").putString("new_Unq_id", "U1999").putString("backstatus", "1").commit();
        DetailTextileUnits unknown = Robolectric.buildActivity(DetailTextileUnits.class).setup().get();
        // The loading dialog is captured just after setup; the test then waits for the activity's
        // own callback to dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        Stub.waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, unknown.findViewById(R.id.product_button).getVisibility());

        // Stopping the server makes the second build's request fail; the finally block restarts it
        // so later tests in the class still have a server.
        Stub.stop();
        try {
            // This build reuses the preferences written above, so the server being down is the
            // only difference.
            Robolectric.buildActivity(DetailTextileUnits.class).setup();
            Dialog down = ShadowDialog.getLatestDialog();
            Stub.waitFor(() -> !down.isShowing());
        } finally {
            Stub.start();
        }
    }

    @Test
    public void productsShowTheUnitsProductsAndGoBackToTheDetail() {
        DetailTextileUnits detail = detail("Shree Cotton Mills", "U1001");
        detail.findViewById(R.id.product_button).performClick();
        // Stub.started pops the next recorded intent, so each check consumes exactly one started
        // screen.
        assertEquals(UnitProducts.class.getName(), Stub.started(detail));

        UnitProducts products = Robolectric.buildActivity(UnitProducts.class).setup().get();
        assertEquals("Combed cotton yarn 40s, 60s; Open-end yarn", Stub.text(products.getWindow().getDecorView(), R.id.tv_product_company));
        // Back from products must start the detail again, not only finish.
        products.onBackPressed();
        assertEquals(DetailTextileUnits.class.getName(), Stub.started(products));
    }

    /** Opens the call and mail buttons, taps one, and answers Ok on its Snackbar after checking its text. */
    private static void snackbarOk(DetailTextileUnits detail, int button, String message) {
        detail.findViewById(R.id.fabMain).performClick();
        detail.findViewById(button).performClick();
        // Idling the main looper lets the Snackbar appear and be laid out before its text view is
        // looked up in the window.
        shadowOf(getMainLooper()).idle();
        assertEquals(message, Stub.text(detail.getWindow().getDecorView(), R.id.snackbar_text));
        detail.findViewById(R.id.snackbar_action).performClick();
    }

    @Test
    public void callShowsTheUnitThenDialsItsContact() {
        DetailTextileUnits detail = detail("Shree Cotton Mills", "U1001");
        snackbarOk(detail, R.id.fab, "Contact Shree Cotton Mills");
        // The intent is read directly instead of through Stub.started, because a dial intent names
        // no component class.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9820012345", dial.getDataString());
    }

    @Test
    public void enquiryIsSentToTheUnitThenTheDetailOpens() {
        DetailTextileUnits detail = detail("Shree Cotton Mills", "U1001");
        snackbarOk(detail, R.id.fabMail, "Send Enquiry to Shree Cotton Mills");
        assertEquals(SendEnquiry.class.getName(), Stub.started(detail));
        // The detail finishes when it opens the enquiry, so coming back later means a fresh
        // detail.
        assertTrue(detail.isFinishing());

        SendEnquiry enquiry = Robolectric.buildActivity(SendEnquiry.class).setup().get();
        Stub.fill(enquiry, R.id.requester_name, "Ravi Traders");
        Stub.fill(enquiry, R.id.requester_email, "ravi@traders.example");
        Stub.fill(enquiry, R.id.requester_contact, "9000011111");
        enquiry.findViewById(R.id.send_enquiry).performClick();
        // With only the subject left empty, the error sits on the subject field and the filled
        // name field has none.
        assertEquals("Please Enter Subject of the enquiry",
                ((EditText) enquiry.findViewById(R.id.requester_subject)).getError().toString());
        assertNull(((EditText) enquiry.findViewById(R.id.requester_name)).getError());

        Stub.fill(enquiry, R.id.requester_subject, "Rate for 5 tonnes of 60s yarn");
        enquiry.findViewById(R.id.send_enquiry).performClick();
        // Sending goes to the stub in the background; the screen finishing marks that the answer
        // arrived.
        Stub.waitFor(enquiry::isFinishing);
        assertEquals("Enquiry sent to Shree Cotton Mills", ShadowToast.getTextOfLatestToast());
        assertEquals(DetailTextileUnits.class.getName(), Stub.started(enquiry));
    }

    @Test
    public void cardImageOpensFullScreenAndCloseGoesBackToTheDetail() {
        DetailTextileUnits detail = detail("Shree Cotton Mills", "U1001");
        View card = ((RecyclerView) detail.findViewById(R.id.recylcerView)).getChildAt(0);
        card.findViewById(R.id.iv_promotional_imagec).performClick();
        assertEquals(FullScreenImageView.class.getName(), Stub.started(detail));
        // The tapped image's address is saved under img_url in the default preferences for the
        // full-screen screen.
        assertEquals("http://www.unit-registry.example/images/u1001_b.png", Stub.prefs().getString("img_url", null));

        FullScreenImageView full = Robolectric.buildActivity(FullScreenImageView.class).setup().get();
        ImageView image = full.findViewById(R.id.iv_fullscreen);
        Stub.waitFor(() -> image.getDrawable() != null);
        full.findViewById(R.id.iv_close).performClick();
        assertEquals(DetailTextileUnits.class.getName(), Stub.started(full));

        // A second instance checks that Back leads where the close icon does.
        Activity again = Robolectric.buildActivity(FullScreenImageView.class).setup().get();
        again.onBackPressed();
        assertEquals(DetailTextileUnits.class.getName(), Stub.started(again));
    }
}
