/*
 * Reads the name and segment before the base onCreate runs, because that onCreate calls loadUnits,
 * which calls the hooks below at once. The server narrows the list by segment when one is given,
 * and shows then keeps only the rows whose Name matches.
 */
package com.zendetor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map of the units named Unit_Name, from Unit_Segment's list or from every unit for "All",
 * both saved by SearchActivity.
 */
public class MapsByName extends MapsActivity {

    String Unit_Name, Unit_Segment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences search = PreferenceManager.getDefaultSharedPreferences(this);
        // The fields are still null at this point, so a missing key leaves them null.
        Unit_Name = search.getString("Unit_Name", Unit_Name);
        Unit_Segment = search.getString("Unit_Segment", Unit_Segment);
        // Must come after the reads, since it calls unitsUrl and the request built there uses
        // these fields.
        super.onCreate(savedInstanceState);
        // Replaces the base title set during super.onCreate.
        setTitle(Unit_Name);
    }

    @Override
    protected String unitsUrl() {
        return "All".equals(Unit_Segment) ? SearchActivity.ALL_COMPANY_TEXTILE_URL : SearchActivity.COMPANY_TEXTILE_URL;
    }

    @Override
    protected Map<String, String> unitsParams() {
        Map<String, String> params = super.unitsParams();
        if (!"All".equals(Unit_Segment)) {
            params.put("Unit_segment", Unit_Segment);
        }
        return params;
    }

    @Override
    protected boolean shows(JSONObject unit) throws JSONException {
        // The match is exact and case-sensitive: a row named "Mill A" is hidden when Unit_Name is
        // "mill a".
        return unit.getString("Name").equals(Unit_Name);
    }

    @Override
    protected String backStatus() {
        return "2";
    }
}
