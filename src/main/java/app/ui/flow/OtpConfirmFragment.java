/*
 * Third screen of the flow. It reads the email and OTP that UiActionConsumer action 1 bundles
 * under "email" and "otp", binds ForgotPasswordStep3Binding, and owns an AuthPresenter while
 * attached. Any form error puts the error's message into the message view. The submit button is
 * wired to a ClickDispatcher. onHide shows a spinner loading dialog and onShow dismisses it.
 */
package app.ui.flow;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.auth.AuthFormListener;
import app.auth.AuthPresenter;
import com.ixronia.base.ui.binding.BaseBindingFragment;
import app.listener.ClickDispatcher;
import app.databinding.ForgotPasswordStep3Binding;
import cloud.alvotor.ErrorResetListener;
import loading.ProgressStyle;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.facebook.appevents.EditorViewHelpers;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.Optional;

public class OtpConfirmFragment extends BaseBindingFragment<ForgotPasswordStep3Binding> implements AuthFormListener {
    /**
     * Filled in onAttach from the "email" argument. getString returns null when the key is absent.
     */
    public String email;
    /**
     * Filled in onAttach from the "otp" argument, which case 1 of UiActionConsumer puts there.
     */
    public String otp;
    public AuthPresenter authPresenter;

    @Override
    public final Class getBindingClass() {
        return ForgotPasswordStep3Binding.class;
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialTextView materialTextView = binding.messageView;
        TextInputLayout textInputLayout = binding.passwordLayout;
        // The ErrorResetListener is attached only if the password layout is present and the
        // KindFunction mapping is non-null. It is given the message view and the layout.
        Optional.ofNullable(textInputLayout).map(new org.apache.poi.xddf.usermodel.text.KindFunction(29)).ifPresent(new ErrorResetListener(this, materialTextView, textInputLayout, 3));
        // The submit button's clicks go through singleClick to a ClickDispatcher for this
        // fragment.
        EditorViewHelpers.singleClick(binding.submitButton, new ClickDispatcher(this, 24));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A fresh presenter is created for each attach and given this fragment as its listener.
        AuthPresenter authPresenter = new AuthPresenter(4, false);
        this.authPresenter = authPresenter;
        authPresenter.attach(this);
        // requireArguments() throws IllegalStateException when no arguments were set. The keys
        // must match the ones UiActionConsumer action 1 writes.
        this.email = requireArguments().getString("email");
        this.otp = requireArguments().getString("otp");
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        AuthPresenter authPresenter = this.authPresenter;
        // This assumes onAttach ran; a null presenter would throw here.
        authPresenter.release();
        this.authPresenter = null;
    }

    @Override
    public final void onFormError(FormError error) {
        // Unlike EmailFragment, no field errors are inspected: every error shows its general
        // message.
        binding.messageView.setVisibility(View.VISIBLE);
        binding.messageView.setText(error.getMessage());
    }

    @Override
    public final void onShow() {
        // Any loading dialog is dismissed when onShow is called.
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
    }

    @Override
    public final void onHide() {
        // A spinner dialog is shown on the attached context when onHide is called.
        android.support.v4.media.session.LoadingDialogHelper.showLoading(requireContext(), ProgressStyle.Spinner);
    }
}
