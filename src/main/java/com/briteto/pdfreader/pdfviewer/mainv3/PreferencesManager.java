package com.briteto.pdfreader.pdfviewer.mainv3;

import android.content.Context;

/**
 * The reader's stored choices in the "pdf_reader" preferences: list sort order, favorite paths,
 * the given rating. A key never written reads as "".
 */
public final class PreferencesManager {
    private PreferencesManager() {
    }

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
