/*
 * Hosts the forgot-password flow in its own child container and wires the toolbar's navigation
 * icon to a back press. The step fragments run inside that container, starting at step 1.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments;

import android.os.Bundle;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.fragments.forgotpw.CloudAuthForgotPasswordStep1Fragment;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordBinding;
import com.ixronia.base.ui.binding.BaseBindingFragment;

public class CloudAuthForgotPasswordFragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordBinding> {
    @Override
    public Class<FragmentCloudAuthForgotPasswordBinding> getBindingClass() {
        return FragmentCloudAuthForgotPasswordBinding.class;
    }

    @Override
    protected int getContainerId() {
        // Matches the id that onViewCreated checks for a current step, so child transactions and
        // that check use the same container.
        return R.id.frameContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(view1 -> requestBackPress());

        // Begins the flow at step 1 only when no step is already present in the container.
        if (getChildFragmentManager().findFragmentById(R.id.frameContent) == null) {
            // After a configuration change the child fragment manager restores whichever step was
            // showing, so replacing it again would send the user back to step 1.
            childExtraTransaction()
                    .replaceFragment(CloudAuthForgotPasswordStep1Fragment.newInstance());
        }

    }
}
