/*
 * Registration screen: it checks the username, password and confirmation in order, then asks
 * AuthPresenter to register. On success it shows a snackbar and returns to login. It uses the same
 * presenter lifecycle as the login screen, created and attached in onAttach, detached and cleared
 * in onDetach. Server form errors are shown either in the shared banner or on the matching fields.
 */
package com.briteto.pdfreader.pdfviewer.cloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.BarsUtils;
import com.briteto.pdfreader.pdfviewer.Utils.PopupUtils;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.AuthPresenter;
import com.briteto.pdfreader.pdfviewer.cloud.presenter.views.AuthView;
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthSignupBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;

import java.util.Optional;

public class CloudAuthSignUpFragment extends BaseBindingFragment<FragmentCloudAuthSignupBinding> implements AuthView {
    /**
     * Valid only between onAttach and onDetach; null outside that window.
     */
    private AuthPresenter authPresenter;

    @Override
    public Class<FragmentCloudAuthSignupBinding> getBindingClass() {
        return FragmentCloudAuthSignupBinding.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        authPresenter = new AuthPresenter();
        authPresenter.attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        authPresenter.detachView();
        authPresenter = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.trackingEvent("sign_up_fragment");
        binding.toolbar.setNavigationOnClickListener(view1 -> requestBackPress());
        // All three fields share one tvError banner, and typing in any of them hides it along with
        // that field's inline error.
        autoHideError(binding.tvError, binding.tilUsername);
        autoHideError(binding.tvError, binding.tilPassword);
        autoHideError(binding.tvError, binding.tilPasswordConfirm);

        ViewUtils.singleClick(binding.btnSubmit, view1 -> {
            String username = getText(binding.tilUsername);
            String password = getText(binding.tilPassword);
            String passwordConfirm = getText(binding.tilPasswordConfirm);

            // Zero means valid, and a non-zero value is a string resource id. The checks stop at
            // the first failing field.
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

            // This compares the confirmation with the password. For example, "abc123" against
            // "abc124" gives a non-zero id, shown on the confirmation field.
            e = authPresenter.verifyPasswordConfirmation(password, passwordConfirm);
            if (e != 0) {
                showError(binding.tilPasswordConfirm, e);
                return;
            }

            keyboardManager().hideSoftInput();
            keyboardManager().clearFocus();


            authPresenter.register(username, password, passwordConfirm, info -> {
                App.trackingEvent("sign_up_oke");
                // A snackbar needs an attached view, and getView returns null once the view is
                // destroyed, so the snackbar is skipped then.
                if (getView() != null) {
                    BarsUtils.showSnackBar(getView(), getString(R.string.f_cloud__txt_registered_successfully));
                }

                // When this screen was pushed from login, a back-stack entry exists and popping
                // returns to that login screen. Otherwise sign-up is the root, so it is replaced
                // by a new login fragment with a fade.
                if (extraTransaction().getBackStackCount() > 0) {
                    extraTransaction().popFragment();
                } else {
                    extraTransaction().replaceFragment(new CloudAuthLoginFragment(), FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE));

                }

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
        if (formError == null) return;
        // A FormError with no field errors has only a general message, which is shown in the
        // banner.
        if (!formError.hasErrors()) {
            binding.tvError.setVisibility(View.VISIBLE);
            binding.tvError.setText(formError.getMessage());
            return;
        }
        // With field errors, the first message for password and for username each go to their own
        // field, so both can show at once.
        if (formError.hasError("password")) {
            showError(binding.tilPassword, formError.getFirstError("password"));
        }

        if (formError.hasError("username")) {
            showError(binding.tilUsername, formError.getFirstError("username"));
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    /**
     * Watches the field's EditText; if the layout or its EditText is null, nothing is attached.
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
                        til.setErrorEnabled(false);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
    }

    /**
     * Resolves a resource id from the verify methods into text.
     */
    private void showError(TextInputLayout til, @StringRes int msg) {
        showError(til, getString(msg));
    }

    /**
     * onFormError also calls this overload directly with server-provided messages.
     */
    private void showError(TextInputLayout til, String msg) {
        if (til.getEditText() != null) {
            keyboardManager().showSoftInput(til.getEditText());
        }
        til.setError(msg);
    }

    /**
     * Returns null when the layout or its EditText is missing, and that null is passed to the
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
