/*
 * Robolectric tests of the guest search screen and the three map screens. SearchActivity loads the
 * unit segments from the stub server into a spinner and, once a segment is chosen, the unit names
 * into an autocomplete field; the search button saves the choice to preferences and opens
 * MapsByName. Map cases wait for the expected count of unit markers, tap one by title, check what
 * is saved for DetailTextileUnits and that Back from the detail returns to that same map. The
 * server is started once per class and restarted by the server-down case.
 */
package com.zendetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchMapsTest {

    @BeforeClass
    public static void server() throws Exception {
        // a chosen segment is reported once, after layout, as on a device, not also at once by the shadow
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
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

    /**
     * Collects each spinner entry's text in order, so the whole list can be compared in one
     * assert.
     */
    private static List<String> items(SpinnerAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /** The search screen with its segments loaded and the segment at position chosen. */
    private static SearchActivity searchIn(int position) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Spinner segments = search.findViewById(R.id.search_textile_category);
        // The segments arrive from the stub in the background, so nothing can be chosen until the
        // spinner has an adapter.
        Stub.waitFor(() -> segments.getAdapter() != null);
        // search_by_name reveals the unit name field that the cases then fill or check.
        search.findViewById(R.id.search_by_name).performClick();
        // Position 0 is the prompt entry, so for it nothing is chosen and no names are awaited.
        if (position > 0) {
            segments.setSelection(position);
            AutoCompleteTextView name = search.findViewById(R.id.autoCompleteTextView);
            // Names load after the chosen segment is reported; the wait ends once the adapter
            // holds at least one name.
            Stub.waitFor(() -> name.getAdapter() != null && name.getAdapter().getCount() > 0);
        }
        return search;
    }

    @Test
    public void guestSearchLoadsSegmentsThenUnitNamesOfTheChosenOne() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.login_guest).performClick();
        assertEquals(SearchActivity.class.getName(), Stub.started(intro));

        SearchActivity search = searchIn(3);
        Spinner segments = search.findViewById(R.id.search_textile_category);
        // Position 3 is Spinning, after the prompt, All and Powerloom.
        assertEquals(List.of("Select Textile Unit Segment", "All", "Powerloom", "Spinning"), items(segments.getAdapter()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.input_layout_unit_name).getVisibility());
        ListAdapter names = ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView)).getAdapter();
        assertEquals(List.of("Ganesh Spinners", "Shree Cotton Mills"), List.of(names.getItem(0), names.getItem(1)));
        assertEquals(2, names.getCount());

        segments.setSelection(1);
        AutoCompleteTextView name = search.findViewById(R.id.autoCompleteTextView);
        // Choosing All, position 1, must replace the adapter with a new one holding every unit,
        // four with the shipped data.
        Stub.waitFor(() -> name.getAdapter() != names && name.getAdapter().getCount() == 4);
    }

    @Test
    public void searchByNameSavesTheChoiceAndOpensMapsByName() {
        SearchActivity search = searchIn(3);
        ((AutoCompleteTextView) search.findViewById(R.id.autoCompleteTextView)).setText("Shree Cotton Mills");
        // The search saves name, segment and home before starting MapsByName, which the last two
        // cases show reading name and segment back.
        search.findViewById(R.id.search_textile).performClick();

        assertEquals(MapsByName.class.getName(), Stub.started(search));
        assertEquals("Shree Cotton Mills", Stub.prefs().getString("Unit_Name", null));
        assertEquals("Spinning", Stub.prefs().getString("Unit_Segment", null));
        assertEquals("mapsname", Stub.prefs().getString("home", null));
    }

    @Test
    public void searchWithoutNameOrSegmentStays() {
        // Segment 2 is chosen but no name is typed, so the error lands on the name layout and
        // nothing starts.
        SearchActivity search = searchIn(2);
        search.findViewById(R.id.search_textile).performClick();
        assertEquals("Please Enter Unit name",
                ((TextInputLayout) search.findViewById(R.id.input_layout_unit_name)).getError().toString());
        assertNull(Stub.started(search));

        // A name with only the prompt selected is refused by a toast instead of a field error.
        SearchActivity unchosen = searchIn(0);
        ((AutoCompleteTextView) unchosen.findViewById(R.id.autoCompleteTextView)).setText("Shree Cotton Mills");
        unchosen.findViewById(R.id.search_textile).performClick();
        assertEquals("Select Textile Unit Segment to get Filetered Search", ShadowToast.getTextOfLatestToast());
        assertNull(Stub.started(unchosen));
    }

    @Test
    public void searchLetsGoOfTheLoadingDialogWhenTheServerIsDown() throws Exception {
        SearchActivity search = searchIn(0);
        Spinner segments = search.findViewById(R.id.search_textile_category);
        // With the server gone every request fails; a new toast per failure is the sign the
        // failure callback ran.
        Stub.stop();
        try {
            // a segment's names, then all names
            for (int position : new int[]{2, 1}) {
                // Counting toasts before each selection tells the new failure toast apart from the
                // one before it.
                int toasts = ShadowToast.shownToastCount();
                segments.setSelection(position);
                Stub.waitFor(() -> ShadowToast.shownToastCount() > toasts);
                // progressDialog is read straight from the activity, so the field must stay
                // visible to this package.
                assertFalse(search.progressDialog.isShowing());
            }
            // A fresh screen's segment request fails too, and its loading dialog must still close.
            SearchActivity withoutSegments = Robolectric.buildActivity(SearchActivity.class).setup().get();
            Stub.waitFor(() -> !withoutSegments.progressDialog.isShowing());
        } finally {
            // Restarting in finally keeps a server up for the tests that run after this one.
            Stub.start();
        }
    }

    /**
     * Only Marker overlays count as units; the visitor's location overlay and any others are
     * skipped.
     */
    private static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /**
     * Waits for the units, taps the one named, checks what is saved for the detail, and that the
     * detail goes back to this map.
     */
    private static <T extends MapsActivity> T tapUnit(Class<T> screen, int units, String name, String unqId, String backstatus) {
        // The bound on T lets one helper drive MapsActivity and its subclasses MapsDemo and
        // MapsByName.
        T maps = Robolectric.buildActivity(screen).setup().get();
        MapView map = maps.findViewById(R.id.map);
        Stub.waitFor(() -> markers(map).size() == units);
        Marker unit = null;
        // If two markers share the title, the last one in overlay order is taken.
        for (Marker marker : markers(map)) {
            if (marker.getTitle().equals(name)) {
                unit = marker;
            }
        }
        // Calling onMarkerClick directly stands for a tap; true means the map consumed it.
        assertTrue(maps.onMarkerClick(unit, map));
        assertEquals(DetailTextileUnits.class.getName(), Stub.started(maps));
        assertEquals(name, Stub.prefs().getString("name", null));
        assertEquals(unqId, Stub.prefs().getString("new_Unq_id", null));
        // backstatus tells the detail which map to return to: 1 for MapsActivity, 0 for MapsDemo
        // and 2 for MapsByName, as the three callers pass.
        assertEquals(backstatus, Stub.prefs().getString("backstatus", null));
        assertEquals("mapsname", Stub.prefs().getString("home", null));

        // A fresh detail reads the saved preferences, so its Back must start the same map class
        // that was tapped.
        Activity detail = Robolectric.buildActivity(DetailTextileUnits.class).setup().get();
        detail.onBackPressed();
        assertEquals(screen.getName(), Stub.started(detail));
        return maps;
    }

    private static boolean showsVisitor(MapView map) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof MyLocationNewOverlay) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mapShowsEveryUnitAndTheVisitorWhenAllowed() {
        // Granting fine location before setup lets MapsActivity show the visitor's position
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = tapUnit(MapsActivity.class, 4, "Ganesh Spinners", "U1003", "1");
        assertTrue(showsVisitor(maps.findViewById(R.id.map)));

        // Back from the full map returns to the search screen.
        maps.onBackPressed();
        assertEquals(SearchActivity.class.getName(), Stub.started(maps));
    }

    @Test
    public void mapAsksForLocationWhenNotAllowed() {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission the map requests it and has no location overlay yet.
        assertTrue(!showsVisitor(maps.findViewById(R.id.map)));
    }

    @Test
    public void demoMapShowsEveryUnitWithoutTheVisitor() {
        MapsDemo demo = tapUnit(MapsDemo.class, 4, "Laxmi Powerloom Works", "U1002", "0");
        // The demo map requests no permission at all, with or without a grant.
        assertNull(shadowOf(demo).getLastRequestedPermission());
        assertTrue(!showsVisitor(demo.findViewById(R.id.map)));
    }

    @Test
    public void mapByNameShowsOnlyTheNamedUnit() {
        // MapsByName reads the name and segment that the search screen would have saved.
        Stub.prefs().edit().putString("Unit_Name", "Shree Cotton Mills").putString("Unit_Segment", "Spinning").commit();
        tapUnit(MapsByName.class, 1, "Shree Cotton Mills", "U1001", "2");
    }

    @Test
    public void mapByNameTellsWhenNoUnitHasTheName() {
        Stub.prefs().edit().putString("Unit_Name", "Nobody's Mill").putString("Unit_Segment", "All").commit();
        MapsByName maps = Robolectric.buildActivity(MapsByName.class).setup().get();
        // The toast is the only sign the empty result was handled, so the wait polls for its text.
        Stub.waitFor(() -> "No unit found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(markers(maps.findViewById(R.id.map)).isEmpty());
    }
}
