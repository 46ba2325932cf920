package com.briteto.pdfreader.pdfviewer.Utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/** Short messages shown in a bar at the bottom of a screen. */
public final class BarsUtils {
    private BarsUtils() {
    }

    /** Shows message in a short snackbar over view's screen; a detached fragment (null view) shows nothing. */
    public static void showSnackBar(View view, String message) {
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        }
    }
}
