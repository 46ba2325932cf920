package com.bririzo.tools.ai.feature.dialog;

import app.delegate.MultiHandler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.view.a1_2;
import androidx.core.view.f2_2;
import androidx.core.view.g2_2;
import androidx.core.view.h2_2;
import androidx.core.view.i2_2;
import androidx.core.view.p0_2;

import com.briteto.pdfreader.pdfviewer.R;

import app.util4.CompatUtils;

import graphics.WindowInsets2;

import ui.WindowUtils;

import java.util.WeakHashMap;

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
     * windows and the light-bar flags are cleared.
     */
    public void initWindow(Window window) {
        if (Build.VERSION.SDK_INT >= 35) {
            View decorView = window.getDecorView();
            WeakHashMap viewMap = a1_2.a;
            p0_2.l(decorView, (view, windowInsets) -> onApplyWindowInsets(decorView, view, windowInsets));
        }else {
            WindowUtils.setFitsSystemWindows(window, true);
            View decorView = window.getDecorView();
            MultiHandler multiHandler = new MultiHandler(decorView);
            CompatUtils compatUtils = Build.VERSION.SDK_INT >= 35 ? new i2_2(window, multiHandler) : Build.VERSION.SDK_INT >= 30 ? new h2_2(window, multiHandler) : new g2_2(window, multiHandler);
            compatUtils.setLightStatusBars(false);
            compatUtils.setLightNavigationBars(false);
            // Set status bar and navigation bar to background color
            window.setStatusBarColor(-1);
            window.setNavigationBarColor(-1);
        }
        window.setBackgroundDrawable(new ColorDrawable(-1));
    }


    /**
     * The first argument receives decorView, as the caller passes it. Padding goes there, and
     * f2_2.b_4 is returned whatever insets came in.
     */
    private static f2_2 onApplyWindowInsets(View v, View decorView, f2_2 windowInsets) {
        WindowInsets2 insets = windowInsets.a.f(7);
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return f2_2.b_4;
    }
}
