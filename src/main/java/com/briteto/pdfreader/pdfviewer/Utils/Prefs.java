package com.briteto.pdfreader.pdfviewer.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * The app's own preferences, the file named after the app: the purchase state ("Premium" is 1 once
 * bought) and stored strings such as the cloud tokens.
 */
public final class Prefs {
    private final SharedPreferences prefs;

    public Prefs(Context context) {
        prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public int getPremium() {
        return prefs.getInt("Premium", 0);
    }

    public void setPremium(int premium) {
        prefs.edit().putInt("Premium", premium).apply();
    }

    public boolean isPremium() {
        return getPremium() == 1;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
