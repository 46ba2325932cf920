/*
 * Second screen of the flow. It receives the email from UiActionConsumer action 0 and owns an
 * AuthPresenter from onAttach to onDetach. It shows a fixed incorrect-OTP message on any form
 * error. getHolder supplies the navigator that action 1 uses to open OtpConfirmFragment with the
 * email and the OTP. onViewCreated wires the pin view and submit button. onHide shows a spinner
 * dialog and onShow dismisses it.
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
import cloud.alvotor.ErrorResetListener;
import app.databinding.ForgotPasswordStep2Binding;
import loading.ProgressStyle;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.facebook.appevents.EditorViewHelpers;
import com.google.android.material.textview.MaterialTextView;

import java.util.Optional;

public class OtpFragment extends BaseBindingFragment<ForgotPasswordStep2Binding> implements AuthFormListener {
    /**
     * Set in onAttach from the "email" argument. UiActionConsumer action 1 reads it to forward to
     * the next screen.
     */
    public String email;
    public AuthPresenter authPresenter;

    @Override
    public final Class getBindingClass() {
        return ForgotPasswordStep2Binding.class;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MaterialTextView messageView = binding.tvMessage;
        // Unlike the other screens, no mapping step is used. The pin view itself is handed to an
        // ErrorResetListener with a null layout, and only when the pin view is non-null.
        Optional.ofNullable(binding.pinView).ifPresent(new ErrorResetListener(this, messageView, null, 0));
        // The submit button's clicks are wired through singleClick to a ClickDispatcher for this
        // fragment.
        EditorViewHelpers.singleClick(binding.btnSubmit, new ClickDispatcher(this, 23));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on each attach and given this fragment as its listener.
        authPresenter = new AuthPresenter(4, false);
        authPresenter.attach(this);
        // requireArguments() throws when no arguments were set. The key matches the one action 0
        // writes.
        email = requireArguments().getString("email");
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // This relies on onAttach having run first, because the field is null otherwise.
        authPresenter.release();
        authPresenter = null;
    }

    @Override
    public final void onFormError(FormError error) {
        binding.tvMessage.setVisibility(View.VISIBLE);
        // The error's own content is ignored; the same incorrect-OTP string is always shown.
        binding.tvMessage.setText(R.string.f_cloud__txt_incorrect_otp);
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onShow() {
        // Any loading dialog is dismissed when onShow is called.
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
    }

    @Override
    public final void onHide() {
        android.support.v4.media.session.LoadingDialogHelper.showLoading(requireContext(), ProgressStyle.Spinner);
    }

    /** The navigator of this flow: its screens replace each other in this fragment's container. */
    public app.holder.PolyHolder getHolder() {
        // A new ValueHolder and ScreenController are built on each call, so nothing is kept
        // between calls.
        holders.ValueHolder refresh = new holders.ValueHolder();
        refresh.value = new navigation.ScreenController();
        // The holder uses this fragment's id and parent fragment manager, which action 1 then
        // reads through holder.data.
        return new app.holder.PolyHolder(getId(), getParentFragmentManager(), refresh);
    }
}
