package com.facebook;

import android.content.SharedPreferences;

/**
 * The shared ad-revenue store: a holds the "AppPreferences" file, and b is the one instance
 * that the paid-event listeners create on first use. c keeps the currency of the last paid event,
 * which the impression tracker reads back under "currency". The numbered slots hold the value of
 * each impression (a/d) and of each pdf handle (b/e) of the day.
 */
public final class b {
    public static b b;

    public SharedPreferences a;

    public final float a(int index) {
        return a.getFloat("adImpressionValue_" + index, 0f);
    }

    public final float b(int index) {
        return a.getFloat("pdfHandleValue_" + index, 0f);
    }

    public final void c(String currency) {
        a.edit().putString("currency", currency).apply();
    }

    public final void d(float value, int index) {
        a.edit().putFloat("adImpressionValue_" + index, value).apply();
    }

    public final void e(float value, int index) {
        a.edit().putFloat("pdfHandleValue_" + index, value).apply();
    }
}
