package com.bririzo.tools.ai.feature.dialog;


import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.briteto.pdfreader.pdfviewer.R;

/**
 * Full-screen dialog that handles its own show and dismiss events. Subclasses override onShow and
 * onDismiss instead of registering listeners.
 */
public class FullScreenDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {


    public FullScreenDialog(Context context) {
        super(context, R.style.Gnt_AlertDialog_FullScreen);
        // Registered through super because the overrides below throw. Calling the plain setters
        // here would fail during construction.
        super.setOnShowListener(this);
        super.setOnDismissListener(this);
        initWindow(getWindow());
    }


    @Override
    public void onShow(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    /**
     * Always throws, so no outside listener can replace this dialog's own show hook.
     */
    @Override
    public void setOnShowListener(OnShowListener listener) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        throw new UnsupportedOperationException();
    }


    /**
     * From API 35 the decor view is padded by the insets. Below that, the window fits system
     * windows and the light-bar flags are set.
     */
    public void initWindow(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View decorView = window.getDecorView();
            ViewCompat.setOnApplyWindowInsetsListener(decorView, (view, windowInsets) -> onApplyWindowInsets(decorView, view, windowInsets));
        }else {
            WindowCompat.setDecorFitsSystemWindows(window, true);
            View decorView = window.getDecorView();
            WindowInsetsControllerCompat compatUtils = WindowCompat.getInsetsController(window, decorView);
            compatUtils.setAppearanceLightStatusBars(true);
            compatUtils.setAppearanceLightNavigationBars(true);
            // Set status bar and navigation bar to background color
            window.setStatusBarColor(-1);
            window.setNavigationBarColor(-1);
        }
        window.setBackgroundDrawable(new ColorDrawable(-1));
    }


    /**
     * The first argument receives decorView, as the caller passes it. Padding goes there, and
     * WindowInsetsCompat.CONSUMED is returned whatever insets came in.
     */
    public static WindowInsetsCompat onApplyWindowInsets(View v, View decorView, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(7);
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return WindowInsetsCompat.CONSUMED;
    }
}
