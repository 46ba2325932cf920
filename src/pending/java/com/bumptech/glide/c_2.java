package com.bumptech.glide;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings helper over the "pref_app" preferences: the remote-config values that the
 * app copies there after each fetch (DispatchListener) and the app's own flags (openLanguage,
 * doctheme_pref, count, ...). A key never written reads as false, "" or 0.
 */
public final class c_2 {
    private c_2() {
    }

    /** Native start-up ad state: a = the device looks like an emulator (null until checked), b_4 = the
     *  last load result (null while none), c = the helper holding the loader in flight. */
    public static Boolean a;
    public static Boolean b_4;
    public static app.ads2.AdHelper c;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
    }

    /** Boolean flag; false when unset. */
    public static boolean o(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Boolean flag; false when unset. */
    public static boolean p(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** String value; "" when unset, so callers may compare it directly. */
    public static String v(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Int value; 0 when unset. */
    public static int r(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void Q(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void R(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void P(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * The purchase screen variant that remote config stores under consider_paywall: "a" opens
     * V4PurchaseActivity, any other value the paywall_v2 or no-ads screens.
     */
    public static String t(Context context) {
        return v(context, "consider_paywall");
    }

    /** AI requests left to a free user (the counter AIUtils keeps). */
    public static int u(Context context) {
        return com.briteto.pdfreader.pdfviewer.v4.utils.AIUtils.INSTANCE.getRequestRemain(context);
    }
}
