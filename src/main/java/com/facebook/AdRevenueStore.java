package com.facebook;

import android.content.SharedPreferences;

/**
 * The shared ad-revenue store: preferences holds the "AppPreferences" file, and instance is the one instance
 * that the paid-event listeners create on first use. setCurrency keeps the currency of the last paid event,
 * which the impression tracker reads back under "currency". The numbered slots hold the value of
 * each impression (getImpressionValue/setImpressionValue) and of each pdf handle
 * (getPdfHandleValue/setPdfHandleValue) of the day.
 */
public final class AdRevenueStore {
    public static AdRevenueStore instance;

    public SharedPreferences preferences;

    public final float getImpressionValue(int index) {
        return preferences.getFloat("adImpressionValue_" + index, 0f);
    }

    public final float getPdfHandleValue(int index) {
        return preferences.getFloat("pdfHandleValue_" + index, 0f);
    }

    public final void setCurrency(String currency) {
        preferences.edit().putString("currency", currency).apply();
    }

    public final void setImpressionValue(float value, int index) {
        preferences.edit().putFloat("adImpressionValue_" + index, value).apply();
    }

    public final void setPdfHandleValue(float value, int index) {
        preferences.edit().putFloat("pdfHandleValue_" + index, value).apply();
    }
}
