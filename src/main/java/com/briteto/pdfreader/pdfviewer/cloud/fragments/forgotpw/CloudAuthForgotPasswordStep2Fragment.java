/*
 * Checks the one-time code as the second step of the reset flow. It takes the address from its
 * arguments and reads the code from pinView. Codes shorter than four characters are rejected
 * locally; otherwise the presenter verifies the code. On success it pushes step three with both
 * the address and the code. Any form error from the presenter is shown as one fixed incorrect-code
 * message, whatever it contains.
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
import com.briteto.pdfreader.pdfviewer.databinding.FragmentCloudAuthForgotPasswordStep2Binding;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import com.ixronia.base.ui.transition.FragmentTransitionFactory;

import java.util.Optional;

public class CloudAuthForgotPasswordStep2Fragment extends BaseBindingFragment<FragmentCloudAuthForgotPasswordStep2Binding> implements AuthView {

    /**
     * This Bundle key is written by newInstance and read back in onAttach.
     */
    private static final String ARGS_EMAIL = "email";

    private AuthPresenter authPresenter;
    private String email;

    /**
     * The address travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so a plain field set here would be lost.
     */
    public static CloudAuthForgotPasswordStep2Fragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(ARGS_EMAIL, email);

        CloudAuthForgotPasswordStep2Fragment fragment = new CloudAuthForgotPasswordStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Class<FragmentCloudAuthForgotPasswordStep2Binding> getBindingClass() {
        return FragmentCloudAuthForgotPasswordStep2Binding.class;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.authPresenter = new AuthPresenter();
        this.authPresenter.attachView(this);
        // requireArguments throws if the fragment was not built with a Bundle; a Bundle without
        // the key yields a null email.
        email = requireArguments().getString(ARGS_EMAIL);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.authPresenter.detachView();
        this.authPresenter = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only tvError is cleared here, because pinView has no separate field error to reset.
        autoHideError(binding.tvError, binding.pinView);

        ViewUtils.singleClick(binding.btnSubmit, unused -> {
            String pincode = getText(binding.pinView);
            // Only length is checked, not content: "123" stops here with the four-digit message,
            // while "1234" or a longer entry goes on to the presenter.
            if (pincode.length() < 4) {
                binding.tvError.setVisibility(View.VISIBLE);
                binding.tvError.setText(R.string.f_cloud__txt_otp_should_be_4_digits);
            } else {
                // The code and address are checked together; the step-three push runs only in the
                // success callback.
                authPresenter.verifyEmailOtp(email, pincode, unused1 -> {
                    // The verified code is forwarded so that step three can send it with the new
                    // password.
                    parentExtraTransaction().addFragmentToStack(
                            CloudAuthForgotPasswordStep3Fragment.newInstance(email, pincode),
                            FragmentTransitionFactory.createTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE));
                });
            }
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
        if (formError == null) {
            return;
        }
        // The FormError's content is ignored; any non-null form error is treated as a wrong code.
        binding.tvError.setVisibility(View.VISIBLE);
        binding.tvError.setText(R.string.f_cloud__txt_incorrect_otp);
    }

    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(App.getMyApp(), R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    /**
     * Takes a plain EditText rather than a TextInputLayout, so only the shared error text needs
     * hiding.
     */
    private void autoHideError(TextView tvError, EditText edt) {
        Optional.ofNullable(edt)
                .ifPresent(editText -> editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        tvError.setVisibility(View.GONE);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
    }

    /**
     * Returns null when edt is null; otherwise it returns the current text, which may be empty.
     */
    private String getText(EditText edt) {
        return Optional.ofNullable(edt)
                .map(EditText::getText)
                .map(Editable::toString).orElse(null);
    }
}
