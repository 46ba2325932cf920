/*
 * Forms the first step of a password reset flow. It reads the address typed into the username
 * field and checks it through the presenter. Only when that check returns 0 does it ask the
 * presenter to send a one-time code. When the presenter calls back, it pushes step two with the
 * same address. The presenter exists only between onAttach and onDetach, and typing in the field
 * clears both the inline field error and the general error text.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments.forgotpw;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.views.AuthView;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep1Binding;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;

import java.util.Optional;

public class CloudAuthForgotPasswordStep1Fragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordStep1Binding> implements AuthView {

    /**
     * Handles validation and the send request for this screen; it is null before onAttach and
     * after onDetach.
     */
    private AuthPresenter authPresenter;

    public static CloudAuthForgotPasswordStep1Fragment newInstance() {
        return new CloudAuthForgotPasswordStep1Fragment();
    }

    @Override
    public Class<FragmentCloudAuthForgotPasswordStep1Binding> getBindingClass() {
        return FragmentCloudAuthForgotPasswordStep1Binding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A new presenter is made on each attach, and attachView gives it this fragment as its
        // AuthView, the receiver of the loading and error callbacks below.
        this.authPresenter = new AuthPresenter();
        this.authPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter is released in the reverse order of onAttach: first detached from this
        // view, then dropped.
        this.authPresenter.detachView();
        this.authPresenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is wired once per view, so any later edit clears errors shown by the submit
        // handler or by onFormError.
        autoHideError(binding.tvError, binding.tilUsername);

        ViewUtils.singleClick(binding.btnSubmit, unused -> {
            // This is null when the layout has no EditText, and empty when nothing was typed;
            // either value goes unchanged to verifyEmail.
            String email = getText(binding.tilUsername);
            // The result is a string resource id. 0 means the address passed, and any other value
            // is resolved through getString and shown under the field.
            int error = authPresenter.verifyEmail(email);
            if (error != 0) {
                showError(binding.tilUsername, error);
            } else {
                // The lambda runs only on the presenter's success path. It reuses the email
                // captured above, so a later edit of the field does not change what step two
                // receives.
                authPresenter.sendEmailOtp(email, unused1 -> {
                    // Step two gets the address through its factory, so it can send it along with
                    // the code.
                    parentExtraTransaction().addFragmentToStack(CloudAuthForgotPasswordStep2Fragment.newInstance(email), FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE));
                });
            }
        });
    }

    @Override
    public void showLoading() {
        // requireContext throws if this is called while the fragment is detached.
        PopupUtils.showLoading(requireContext(), LoadingPopupView.Style.Spinner);
    }

    @Override
    public void hideLoading() {
        PopupUtils.dismissLoading();
    }

    @Override
    public void onFormError(FormError formError) {
        // A null FormError leaves the screen unchanged.
        if (formError == null) {
            return;
        }

        // With no per-field errors, only the general message is shown, in tvError below the form.
        if (!formError.hasErrors()) {
            binding.tvError.setVisibility(View.VISIBLE);
            binding.tvError.setText(formError.getMessage());
            return;
        }

        // Only the "email" key is mapped to a field; errors under any other key are not shown.
        if (formError.hasError("email")) {
            showError(binding.tilUsername, formError.getFirstError("email"));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // The application context is used instead of requireContext, which would throw once
        // detached; the throwable itself is neither shown nor logged.
        Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when til or its EditText is null. Every text change hides tvError, and
     * setErrorEnabled(false) removes the error set by showError.
     */
    private void autoHideError(TextView tvError, TextInputLayout til) {
        Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .ifPresent(editText -> editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvError.setVisibility(View.GONE);
                        til.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
    }

    /**
     * Resolves a string resource id to text, e.g. a nonzero id returned by verifyEmail.
     */
    private void showError(TextInputLayout til, int error) {
        showError(til, getString(error));
    }

    private void showError(TextInputLayout til, String error) {
        // Sets the error on the layout, then raises the keyboard on its field so the user can
        // correct it at once.
        til.setError(error);
        if (til.getEditText() != null) {
            keyboardManager().showSoftInput(til.getEditText());
        }
    }

    /**
     * Returns null when the layout or its EditText is missing; otherwise it returns the current
     * text, which may be empty.
     */
    private String getText(TextInputLayout til) {
        return Optional.ofNullable(til)
                .map(TextInputLayout::getEditText)
                .map(EditText::getText)
                .map(Editable::toString).orElse(null);
    }
}
