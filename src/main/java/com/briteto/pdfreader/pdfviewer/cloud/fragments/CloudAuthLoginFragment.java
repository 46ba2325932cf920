/*
 * Login screen: it checks the username and password locally, then asks AuthPresenter to log in. On
 * success it opens CloudManagerActivity and finishes the current activity. The fragment is the
 * presenter's AuthView, so the presenter calls back into showLoading, hideLoading, onFormError and
 * onError. The presenter exists only while the fragment is attached. Buttons push the sign-up and
 * forgot-password screens onto the back stack, so back returns here.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.views.AuthView;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthLoginBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;

import java.util.Optional;

public class CloudAuthLoginFragment extends BaseBindingFragment<FragmentCloudAuthLoginBinding> implements AuthView {

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    private AuthPresenter authPresenter;

    @Override
    public Class<FragmentCloudAuthLoginBinding> getBindingClass() {
        return FragmentCloudAuthLoginBinding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Each attach creates a fresh presenter, so no presenter state carries over across detach
        // and reattach.
        authPresenter = new AuthPresenter();
        authPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Detaching first means the presenter drops this fragment as its view before the reference
        // is cleared.
        authPresenter.detachView();
        authPresenter = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.trackingEvent("login_fragment");
        binding.toolbar.setNavigationOnClickListener(view1 -> requestBackPress());
        // Both fields share the single tvError banner, so typing in either one hides it.
        autoHideError(binding.tvError, binding.tilUsername);
        autoHideError(binding.tvError, binding.tilPassword);

        // The new screen is added on top of the back stack with an open transition, so the user
        // can return to login.
        ViewUtils.singleClick(binding.btnSignUp, view1 -> extraTransaction()
                .addFragmentToStack(new CloudAuthSignUpFragment(), FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)));
        ViewUtils.singleClick(binding.btnForgotPassword, view1 -> extraTransaction()
                .addFragmentToStack(new CloudAuthForgotPasswordFragment(), FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)));
        ViewUtils.singleClick(binding.btnSubmit, view1 -> {
            String username = getText(binding.tilUsername);
            String password = getText(binding.tilPassword);

            // A verify result of 0 means valid. Any other value is a string resource id used as
            // the error text. The checks stop at the first failure, so a password error appears
            // only once the username passes.
            int e = authPresenter.verifyEmail(username);
            if (e != 0) {
                showError(binding.tilUsername, e);
                return;
            }

            e = authPresenter.verifyPassword(password);
            if (e != 0) {
                showError(binding.tilPassword, e);
                return;
            }
            // The keyboard is closed and focus cleared only after both checks pass, just before
            // the request starts.
            keyboardManager().hideSoftInput();
            keyboardManager().clearFocus();

            // The callback is the success path. Failures arrive through onFormError or onError
            // instead.
            authPresenter.login(username, password, info -> {
                App.trackingEvent("login_oke");
                Activity activity = getActivity();
                // The response can arrive after the fragment has left its activity. getActivity
                // then returns null and navigation is skipped.
                if (activity == null) return;
                startActivity(new Intent(activity, CloudManagerActivity.class));
                // Finishing removes the login activity, so pressing back in CloudManagerActivity
                // does not return to it.
                activity.finish();
            });

        });
    }

    @Override
    public void showLoading() {
        PopupUtils.showLoading(requireContext(), LoadingPopupView.Style.Spinner);
    }

    @Override
    public void hideLoading() {
        PopupUtils.dismissLoading();
    }

    @Override
    public void onFormError(FormError formError) {
        // Any non-null FormError produces the same generic incorrect-field message; its field
        // details are not used here.
        if (formError == null) return;
        binding.tvError.setVisibility(View.VISIBLE);
        binding.tvError.setText(R.string.f_cloud__txt_incorrect_field);
    }

    @Override
    public void onError(Throwable t) {
        // The application context lets the toast show even if the fragment is no longer attached.
        Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * If the layout or its EditText is null, no watcher is added and the errors stay until set
     * again.
     */
    private void autoHideError(TextView tvError, TextInputLayout til) {
        Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .ifPresent(edt -> edt.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvError.setVisibility(View.GONE);
                        // Disabling the error clears the inline message that showError set on this
                        // layout.
                        til.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
    }

    private void showError(TextInputLayout til, @StringRes int msg) {
        showError(til, getString(msg));
    }

    private void showError(TextInputLayout til, String msg) {
        // The error is set first, then the keyboard opens on that field so the user can correct it
        // at once.
        til.setError(msg);
        if (til.getEditText() != null) {
            keyboardManager().showSoftInput(til.getEditText());
        }
    }

    /**
     * Returns null when the layout or its EditText is missing, and that null goes on to the
     * presenter's verify methods.
     */
    private String getText(TextInputLayout til) {
        return Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .map(EditText::getText)
                .map(Editable::toString)
                .orElse(null);
    }
}
