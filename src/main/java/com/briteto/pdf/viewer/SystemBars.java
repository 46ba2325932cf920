package com.briteto.pdf.viewer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;

import androidx.core.view.WindowCompat;

/**
 * Lays the document screen out edge to edge: the window draws behind transparent system bars and
 * the chrome pads its bars by the insets (see app.pdf.editor.InsetsListener).
 */
public final class SystemBars {
    private SystemBars() {
    }

    public static void apply(Activity activity) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
