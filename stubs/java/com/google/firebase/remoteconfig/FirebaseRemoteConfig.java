// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config). There is no config
// server: a fetch completes at once with nothing new (false), and every value comes from the app's
// in-app defaults, read from its XML resource (<entry><key>..</key><value>..</value></entry>).

package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class FirebaseRemoteConfig {
    /** A key found in no config: the value is empty. */
    public static final int VALUE_SOURCE_STATIC = 0;
    /** A value from the in-app defaults. */
    public static final int VALUE_SOURCE_DEFAULT = 1;
    private static final String TAG = "FirebaseRemoteConfig";
    private static final Pattern TRUE_VALUES = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    /** The activated configs; an activation stores the fetched config here. */
    public final ConfigCacheClient configStore = new ConfigCacheClient();
    /** Runs the work that follows an activation. */
    public final Executor executor = Executors.newSingleThreadExecutor();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads the defaults from an XML resource. Entries missing a key or value are skipped. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        Resources resources = context.getResources();
        try (XmlResourceParser xml = resources.getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(xml.getName())) {
                        if (key != null && value != null) {
                            read.put(key, value);
                        } else {
                            Log.w(TAG, "An entry in the defaults XML has an invalid key and/or value tag.");
                        }
                        key = null;
                        value = null;
                    }
                    tag = null;
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) {
                        key = xml.getText();
                    } else if ("value".equals(tag)) {
                        value = xml.getText();
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Encountered an error while parsing the defaults XML file.", e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Nothing was ever fetched, so there is nothing to activate: completes at once with false. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    /** No server to fetch from: completes at once, with no new values activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value != null ? value : "";
        }
    }

    public boolean getBoolean(String key) {
        return TRUE_VALUES.matcher(getString(key)).matches();
    }

    public long getLong(String key) {
        String value = getString(key).trim();
        if (value.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "The value of " + key + " cannot be read as a long.");
            return 0L;
        }
    }

    /** Every key of the defaults with its value; with no server, each one's source is the defaults. */
    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new TreeMap<>();
        synchronized (defaults) {
            for (Map.Entry<String, String> entry : defaults.entrySet()) {
                String value = entry.getValue();
                all.put(entry.getKey(), new FirebaseRemoteConfigValue() {
                    @Override
                    public String asString() {
                        return value;
                    }

                    @Override
                    public int getSource() {
                        return VALUE_SOURCE_DEFAULT;
                    }
                });
            }
        }
        return all;
    }
}
