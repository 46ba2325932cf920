// Stand-in for the crash reporter's app settings (Firebase Crashlytics is not served): the values
// read from the cached settings JSON.

package settings;

import org.json.JSONObject;

public final class CrashSettings {
    public final JSONObject values;

    public CrashSettings(JSONObject values) {
        this.values = values;
    }
}
