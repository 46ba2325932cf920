/*
 * Shows the confirmation screen that step three puts in place after a successful reset. It takes
 * no arguments and holds no presenter or state, and its one button triggers requestBackPress from
 * the base fragment.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments.forgotpw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep4Binding;
import com.ixronia.base.ui.binding.BaseBindingFragment;

public class CloudAuthForgotPasswordStep4Fragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordStep4Binding> {

    public static CloudAuthForgotPasswordStep4Fragment newInstance() {
        return new CloudAuthForgotPasswordStep4Fragment();
    }

    @Override
    public Class<FragmentCloudAuthForgotPasswordStep4Binding> getBindingClass() {
        return FragmentCloudAuthForgotPasswordStep4Binding.class;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // What the back press leads to is decided by the base class and the back stack that step
        // three cleared.
        ViewUtils.singleClick(binding.btnSubmit, unused -> requestBackPress());
    }
}
