/*
 * Drives the unit-facing screens of the app under Robolectric against a local stub HTTP server,
 * and asserts what each screen shows and which screen it opens. A shared setup logs in as unit
 * U1001 before every test, and tests that need a different unit overwrite that preference first.
 * Remote data arrives asynchronously, so checks poll with Stub.waitFor until a view reaches the
 * expected state. Started activities are only recorded, not launched, so each follow-on screen is
 * built by hand. Tests that take the stub server down restart it in a finally block, so later
 * tests still find it running.
 */
package com.zendetor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UnitScreensTest {

    /**
     * Runs once for the whole class, so every test talks to one server started on Stub.PORT.
     */
    @BeforeClass
    public static void server() throws Exception {
        Stub.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Stub.stop();
    }

    /**
     * commit() writes synchronously, so both values are stored before the activity under test
     * reads them during setup().
     */
    @Before
    public void loggedIn() {
        Stub.host();
        Stub.prefs().edit().putString("Unq_id", "U1001").putString("company_name", "Shree Cotton Mills").commit();
    }

    /** The list's row at position, once the list shows. */
    private static View row(Activity screen, int list, int position) {
        // getChildAt indexes the rows currently laid out, so position counts from the first row
        // shown. The wait needs more than position children, e.g. position 1 waits for at least
        // two rows.
        RecyclerView rows = screen.findViewById(list);
        Stub.waitFor(() -> rows.getChildCount() > position);
        return rows.getChildAt(position);
    }

    private static void backGoesHome(Activity screen) {
        // Back on each of these screens is expected to start Home explicitly rather than only
        // finish.
        screen.onBackPressed();
        assertEquals(Home.class.getName(), Stub.started(screen));
    }

    @Test
    public void profileShowsTheUnitItsProductsImagesAndContact() {
        // setup() runs the activity through create, start and resume, which begins the profile
        // request.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        View card = row(profile, R.id.profile_recylcerView, 0);
        assertEquals("Shree Cotton Mills", Stub.text(card, R.id.tv_company_profile_name));
        assertEquals("Spinning mill making combed cotton yarn since 1985.", Stub.text(card, R.id.tv_company_profile_info));
        assertEquals("9820012345", Stub.text(card, R.id.tv_company_profile_contact));

        profile.findViewById(R.id.product_button).performClick();
        assertEquals(ProfileUnitProducts.class.getName(), Stub.started(profile));
        // Robolectric records the started intent without launching it, so the products screen is
        // built separately here.
        ProfileUnitProducts products = Robolectric.buildActivity(ProfileUnitProducts.class).setup().get();
        assertEquals("Combed cotton yarn 40s, 60s; Open-end yarn", Stub.text(products.getWindow().getDecorView(), R.id.tv_product_company));
        // Simulates the action bar Up button, which must both be handled (true) and finish the
        // screen.
        assertTrue(shadowOf(products).clickMenuItem(android.R.id.home));
        assertTrue(products.isFinishing());

        profile.findViewById(R.id.fab_profile).performClick();
        // Runs pending main-thread work so the snackbar is laid out before its text is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Contact Shree Cotton Mills", Stub.text(profile.getWindow().getDecorView(), R.id.snackbar_text));
        profile.findViewById(R.id.snackbar_action).performClick();
        // The snackbar action must place a call intent whose data is a tel: URI built from the
        // unit's contact number.
        assertEquals("tel:9820012345", shadowOf(profile).getNextStartedActivity().getDataString());

        card.findViewById(R.id.iv_company_profile_image).performClick();
        assertEquals(FullScreenImageView.class.getName(), Stub.started(profile));
        FullScreenImageView full = Robolectric.buildActivity(FullScreenImageView.class).setup().get();
        full.findViewById(R.id.iv_close).performClick();
        // The close button returns to the profile by starting it again, not just by finishing.
        assertEquals(ProfileActivity.class.getName(), Stub.started(full));

        backGoesHome(profile);
    }

    @Test
    public void profileOfAUnitTheServerNoLongerHoldsShowsNoProducts() {
        // Overrides the logged-in unit with one the stub server has no record of.
        Stub.prefs().edit().putString("Unq_id", "U1999").commit();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Captured right after setup() so the poll below watches the dialog this screen opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits for the request to finish, signalled by the dialog closing, before the product
        // button is checked.
        Stub.waitFor(() -> !loading.isShowing());
        assertEquals(View.GONE, profile.findViewById(R.id.product_button).getVisibility());
    }

    @Test
    public void unitScreensLetGoOfTheLoadingDialogWhenTheServerIsDown() throws Exception {
        // With no server listening, every request fails, and each screen must still dismiss its
        // loading dialog.
        Stub.stop();
        try {
            List<Class<? extends Activity>> screens = List.of(ProfileActivity.class, Notifications.class,
                    DirectorateCommunication.class, DevelopersConsole.class);
            for (Class<? extends Activity> screen : screens) {
                Robolectric.buildActivity(screen).setup();
                Dialog loading = ShadowDialog.getLatestDialog();
                // Each screen opens its own dialog, so the latest one is fetched inside the loop
                // for every screen.
                Stub.waitFor(() -> !loading.isShowing());
            }
        } finally {
            // Restarts the shared server even if an assertion fails, so tests that run after this
            // one are unaffected.
            Stub.start();
        }
    }

    @Test
    public void notificationsListEveryNotification() {
        Notifications notifications = Robolectric.buildActivity(Notifications.class).setup().get();
        // Waiting for a second row first ensures the list is fully populated before row 0 is
        // inspected.
        row(notifications, R.id.notification_recyclerview, 1);
        View first = row(notifications, R.id.notification_recyclerview, 0);
        assertEquals("Buyer - Seller Meet", Stub.text(first, R.id.notification_title));
        assertEquals("From : Regional Office, Mumbai", Stub.text(first, R.id.notification_from));
        assertEquals("Date : 2026-12-10", Stub.text(first, R.id.notification_date));
        // With at least one notification, the empty-state view stays hidden.
        assertEquals(View.INVISIBLE, notifications.findViewById(R.id.nonotify).getVisibility());
        backGoesHome(notifications);
    }

    @Test
    public void noNotificationsShowTheEmptyView() throws Exception {
        Stub.stop();
        // a server that has nothing to tell
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", Stub.PORT), 0);
        // The "/" context matches every request path, so each endpoint receives the same empty
        // result array.
        empty.createContext("/", exchange -> {
            byte[] body = "{\"result\":[]}".getBytes(StandardCharsets.UTF_8);
            // The length header is sent before the body, and it must match the number of bytes
            // written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            Notifications notifications = Robolectric.buildActivity(Notifications.class).setup().get();
            Stub.waitFor(() -> notifications.findViewById(R.id.nonotify).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, notifications.findViewById(R.id.tv_nonotify).getVisibility());
            assertEquals(View.INVISIBLE, notifications.findViewById(R.id.notification_recyclerview).getVisibility());
        } finally {
            // stop(0) releases the port at once, so Stub.start() can bind it again.
            empty.stop(0);
            Stub.start();
        }
    }

    @Test
    public void enquiriesShowWhatBuyersSentToThisUnit() {
        // Both the logged-in unit and the enquiry target are U1004, so the enquiry sent here is
        // the one Enquiry lists.
        Stub.prefs().edit().putString("Unq_id", "U1004").putString("name", "Sai Weaving House").putString("new_Unq_id", "U1004").commit();
        SendEnquiry send = Robolectric.buildActivity(SendEnquiry.class).setup().get();
        Stub.fill(send, R.id.requester_name, "Meera Garments");
        Stub.fill(send, R.id.requester_email, "buy@meera.example");
        Stub.fill(send, R.id.requester_contact, "9111122222");
        Stub.fill(send, R.id.requester_subject, "Sheeting, 2000 metres");
        send.findViewById(R.id.send_enquiry).performClick();
        // The send screen finishes once the request completes, so this wait orders the send before
        // the listing.
        Stub.waitFor(send::isFinishing);

        Enquiry enquiry = Robolectric.buildActivity(Enquiry.class).setup().get();
        View sent = row(enquiry, R.id.enquiry_recyclerview, 0);
        assertEquals("Meera Garments", Stub.text(sent, R.id.enquiry_name));
        assertEquals("buy@meera.example", Stub.text(sent, R.id.enquiry_from));
        assertEquals("Sheeting, 2000 metres", Stub.text(sent, R.id.enquiry_subject));
        // Exactly one item shows that the list holds only what this test sent.
        assertEquals(1, ((RecyclerView) enquiry.findViewById(R.id.enquiry_recyclerview)).getAdapter().getItemCount());
        backGoesHome(enquiry);
    }

    @Test
    public void noEnquiriesShowTheEmptyView() {
        // The stub server holds no enquiries for U1002, so the list stays hidden behind the empty
        // view.
        Stub.prefs().edit().putString("Unq_id", "U1002").commit();
        Enquiry enquiry = Robolectric.buildActivity(Enquiry.class).setup().get();
        Stub.waitFor(() -> enquiry.findViewById(R.id.nonotify).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, enquiry.findViewById(R.id.enquiry_recyclerview).getVisibility());
    }

    @Test
    public void directorateContactsExpandDialAndHideAMissingFax() {
        DirectorateCommunication contacts = Robolectric.buildActivity(DirectorateCommunication.class).setup().get();
        View director = row(contacts, R.id.contact_recyclerview, 0);
        View deputy = row(contacts, R.id.contact_recyclerview, 1);
        assertEquals("Regional Deputy Director", Stub.text(deputy, R.id.tv_post));
        // Row 0 has a fax number and shows it with a prefix; row 1 has none, so its fax view is
        // removed from layout (GONE).
        assertEquals("Fax : 07122560001", Stub.text(director, R.id.tv_fax));
        assertEquals(View.VISIBLE, director.findViewById(R.id.tv_fax).getVisibility());
        assertEquals(View.GONE, deputy.findViewById(R.id.tv_fax).getVisibility());

        // Tapping a post expands that contact's details. The checks below expect the other rows to
        // stay collapsed.
        deputy.findViewById(R.id.tv_post).performClick();
        // Rows are looked up again instead of reusing the views captured above, because
        // RecyclerView may rebind or replace child views after an item changes.
        Stub.waitFor(() -> row(contacts, R.id.contact_recyclerview, 1).findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(contacts, R.id.contact_recyclerview, 0).findViewById(R.id.linearLayout).getVisibility());

        row(contacts, R.id.contact_recyclerview, 1).findViewById(R.id.tv_number).performClick();
        // ACTION_DIAL opens the dialer with the number filled in, without placing the call.
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02222620000", dial.getDataString());
        backGoesHome(contacts);
    }

    @Test
    public void developersConsoleShowsTheOffice() {
        DevelopersConsole console = Robolectric.buildActivity(DevelopersConsole.class).setup().get();
        // The office details load asynchronously, so the poll waits for the name before the other
        // fields are read.
        Stub.waitFor(() -> Stub.text(console.getWindow().getDecorView(), R.id.offc_name).equals("Directorate of Textiles"));
        View screen = console.getWindow().getDecorView();
        assertEquals("Administrative Building, Civil Lines, Nagpur 440001", Stub.text(screen, R.id.offc_address));
        assertEquals("07122560000", Stub.text(screen, R.id.offc_contact));
        assertEquals("director@textiles.example", Stub.text(screen, R.id.offc_email));
        assertEquals("http://www.buyerseller-portal.example/", Stub.text(screen, R.id.offc_website));
        assertEquals("IT Cell, Directorate of Textiles", Stub.text(screen, R.id.developed));
        ImageView logo = console.findViewById(R.id.offc_logo);
        // The logo loads separately from the text fields, so the test waits until a drawable is
        // set.
        Stub.waitFor(() -> logo.getDrawable() != null);
        backGoesHome(console);
    }
}
