package com.briteto.pdfreader.pdfviewer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags and counters of the reader in the "pref_app" preferences (the file the settings helper
 * c_2 reads): the dark page theme, first-open and default-app flags, open counts.
 */
public final class SharedPrefUtils {
    private SharedPrefUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
    }

    public static void saveData(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void saveData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static boolean getBooleanDataDefaultTrue(Context context, String key) {
        return prefs(context).getBoolean(key, true);
    }

    public static int getIntData(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static int getIntData2(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }
}
