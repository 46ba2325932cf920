/*
 * Turns settings JSON, with a PreferenceHelper, into a CacheEntry, or throws JSONException.
 */
package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

import tabindicator.PreferenceHelper;

public interface SettingsParser {
    CacheEntry parseSettings(PreferenceHelper preferenceHelper, JSONObject json) throws JSONException;
}
