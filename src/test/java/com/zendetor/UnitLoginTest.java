/*
 * Robolectric tests of a unit's sign-in path: IntroActivity's units button, Login against the stub
 * server, registration and the Home screen. Which screen the units button opens depends on the
 * saved Unq_id and on the last STATUS row that SQLiteHelper holds for that id: with no saved id it
 * opens Login, with status 0 RegisterActivity, with status 1 Home. A login records a status row, 1
 * for a registered unit and 0 otherwise, and registering makes the last status 1.
 */
package com.zendetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        // One server for the class; the cases expect its data as shipped, which start gives by
        // replacing any earlier process.
        Stub.start();
    }

    @AfterClass
    public static void stopServer() throws InterruptedException {
        Stub.stop();
    }

    @Before
    public void host() {
        Stub.host();
    }

    /** Where IntroActivity's units button leads. */
    private static String unitsButton() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.login_units).performClick();
        // IntroActivity finishes as the units button starts the next screen.
        assertTrue(intro.isFinishing());
        return Stub.started(intro);
    }

    private static Login login(String unqId, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Stub.fill(login, R.id.login_unq_id, unqId);
        Stub.fill(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static String lastStatus(String unqId) {
        // Only the cursor's last row counts as the current status; the assert fails when the id
        // has no row.
        Cursor rows = new SQLiteHelper(RuntimeEnvironment.getApplication()).getUData1(unqId);
        try {
            assertTrue(rows.moveToLast());
            return rows.getString(rows.getColumnIndex("STATUS"));
        } finally {
            // Closing in finally releases the cursor even when the assert fails.
            rows.close();
        }
    }

    @Test
    public void registeredUnitLogsInToHome() {
        assertEquals(Login.class.getName(), unitsButton());
        Login login = login("U1001", "cotton123");
        // Login waits on the stub in the background, so its finishing marks the answer.
        Stub.waitFor(login::isFinishing);
        assertEquals(Home.class.getName(), Stub.started(login));
        // A successful login saves the id and the company name for later screens.
        assertEquals("U1001", Stub.prefs().getString("Unq_id", null));
        assertEquals("Shree Cotton Mills", Stub.prefs().getString("company_name", null));
        assertEquals("1", lastStatus("U1001"));
    }

    @Test
    public void loginRefusesAnEmptyFieldAndAWrongPair() {
        Login login = login("U1001", "");
        // An empty password gets a field error on the password box.
        assertEquals("Please Enter Password", ((EditText) login.findViewById(R.id.login_password)).getError().toString());

        Stub.fill(login, R.id.login_password, "wrong");
        login.findViewById(R.id.login_button).performClick();
        // A wrong pair shows a toast, keeps the screen open and saves no id.
        Stub.waitFor(() -> "Wrong Unique Id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(Stub.prefs().getString("Unq_id", null));

        login.onBackPressed();
        assertEquals(IntroActivity.class.getName(), Stub.started(login));
    }

    @Test
    public void unregisteredUnitRegistersThenOpensHomeFromThenOn() {
        Login login = login("U1003", "spin123");
        Stub.waitFor(login::isFinishing);
        assertEquals(RegisterActivity.class.getName(), Stub.started(login));
        // An unregistered unit still gets a row, with status 0, so the units button now leads to
        // registration.
        assertEquals("0", lastStatus("U1003"));
        assertEquals(RegisterActivity.class.getName(), unitsButton());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Stub.fill(register, R.id.register_desc, "Ring spinning unit with 25000 spindles.");
        Stub.fill(register, R.id.register_email, "ganesh.spin@example.com");
        Stub.fill(register, R.id.register_contact, "9890011122");
        Stub.fill(register, R.id.register_products, "Carded yarn 30s");
        // Registration sends the four fields to the stub; the screen finishes on the answer.
        register.findViewById(R.id.register_button).performClick();
        Stub.waitFor(register::isFinishing);
        assertEquals(Home.class.getName(), Stub.started(register));
        assertEquals("1", lastStatus("U1003"));

        assertEquals(Home.class.getName(), unitsButton());
    }

    @Test
    public void returningUnitOpensHomeOnlyWhenItsLastStatusIsOne() {
        // The saved id and the local rows are seeded directly, without the server, to test the
        // routing alone.
        Stub.prefs().edit().putString("Unq_id", "U1004").commit();
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        db.insertRecord("U1004", "0");
        assertEquals(RegisterActivity.class.getName(), unitsButton());
        // A later row with 1 outranks the earlier 0, because only the last row is read.
        db.insertRecord("U1004", "1");
        assertEquals(Home.class.getName(), unitsButton());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.onBackPressed();
        assertEquals(IntroActivity.class.getName(), Stub.started(register));
    }

    @Test
    public void aStatusUpdateLetsTheReturningUnitIntoHome() {
        Stub.prefs().edit().putString("Unq_id", "U1002").commit();
        SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
        db.insertRecord("U1002", "0");
        // updateOrderStatus is given only a status and no id; the check then finds U1002's last
        // row reading 1.
        db.updateOrderStatus("1");
        assertEquals("1", lastStatus("U1002"));
        assertEquals(Home.class.getName(), unitsButton());
    }

    @Test
    public void homeOpensEachScreenOfTheUnitAndBackGoesToIntro() {
        int[] buttons = {R.id.home_profile, R.id.home_notifications, R.id.home_enquiries, R.id.home_contacts, R.id.home_console};
        Class<?>[] screens = {ProfileActivity.class, Notifications.class, Enquiry.class, DirectorateCommunication.class, DevelopersConsole.class};
        // A fresh Home is built for each button, because each click finishes the screen it was
        // made on.
        for (int i = 0; i < buttons.length; i++) {
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), Stub.started(home));
            assertTrue(home.isFinishing());
        }
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.onBackPressed();
        assertEquals(IntroActivity.class.getName(), Stub.started(home));
    }
}
