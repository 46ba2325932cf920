/*
 * Hosts the cloud account login and sign-up screens in a popup-host activity. It supplies the
 * view-binding class and the container where the navigator places fragments, and it routes the
 * four inset hooks to shared padding or margin helpers. On first creation it shows either the
 * sign-up fragment or the login fragment.
 */
package com.briteto.pdfreader.pdfviewer.cloud.activities;

import android.os.Bundle;
import android.view.View;

import app.core.TaskDispatcher;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

import app.util.MiscUtils;

import base.PopupHost;

import app.databinding.CloudAuthActivityBinding;

import com.briteto.pdfreader.pdfviewer.cloud.fragments.CloudAuthLoginFragment;

import com.briteto.pdfreader.pdfviewer.cloud.fragments.CloudAuthSignUpFragment;

import insets.InsetsUtils;

public class CloudAuthActivity extends PopupHost<CloudAuthActivityBinding> {

    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * The navigation-bar hooks pass 2 and the status-bar hooks pass 1. The hooks ending in 2 use
     * the margin helper instead of the padding helper.
     */
    @Override
    public void applyInsetsNavigationBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 2);
    }

    @Override
    public void applyInsetsNavigationBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(2, view);
    }

    @Override
    public void applyInsetsStatusBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 1);
    }

    @Override
    public void applyInsetsStatusBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(1, view);
    }

    @Override
    public final Class<CloudAuthActivityBinding> getBindingClass() {
        return CloudAuthActivityBinding.class;
    }

    @Override
    public final int getFragmentContainerId() {
        // The navigator places every fragment it shows in frameContent of the bound layout.
        return R.id.frameContent;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.logEvent("CloudAuthActivity");
        MiscUtils.setStatusBarWhite(this);
        MiscUtils.setLightStatusBar(true, this);

        // The sign-up fragment is shown only when "args_show_sign_up" is true. A missing extra or
        // false opens login. A recreated screen keeps the fragments it restored.
        boolean showSignup = getIntent().getBooleanExtra("args_show_sign_up", false);
        if (savedInstanceState == null) {
            getNavigator().showFragment(showSignup ? new CloudAuthSignUpFragment() : new CloudAuthLoginFragment(), new TaskDispatcher(15));
        }
    }
}
