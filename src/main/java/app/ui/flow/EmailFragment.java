/*
 * First screen of a multi-step flow. It binds ForgotPasswordStep1Binding and owns an AuthPresenter
 * from onAttach to onDetach, receiving the presenter's results through AuthFormListener. A form
 * error goes either to the general message view or onto the email input. onHide shows a spinner
 * loading dialog and onShow dismisses it. getHolder builds the navigator that UiActionConsumer
 * action 0 uses to open OtpFragment, passing the email under the "email" key.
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
import app.databinding.ForgotPasswordStep1Binding;
import cloud.alvotor.ErrorResetListener;
import loading.ProgressStyle;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.FormError;
import com.facebook.appevents.EditorViewHelpers;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import java.util.Optional;

public class EmailFragment extends BaseBindingFragment<ForgotPasswordStep1Binding> implements AuthFormListener {
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is not
     * attached.
     */
    public AuthPresenter authPresenter;

    @Override
    public final Class getBindingClass() {
        return ForgotPasswordStep1Binding.class;
    }

    @Override
    public final void onFormError(FormError error) {
        if (!error.hasErrors()) {
            // Only this path makes the message view visible, and nothing in this class hides it
            // again.
            binding.textView.setVisibility(View.VISIBLE);
            binding.textView.setText(error.getMessage());
            return;
        }
        if (error.hasError("email")) {
            TextInputLayout textInputLayout = binding.textInputLayout;
            // Only the first email error is shown, even when several are reported.
            textInputLayout.setError(error.getFirstError("email"));
            // TextInputLayout.getEditText can return null, and in that case the keyboard request
            // is skipped.
            if (textInputLayout.getEditText() != null) {
                keyboardManager().showSoftInput(textInputLayout.getEditText());
            }
        }
    }

    @Override
    public final void onSuccess() {
        Toast.makeText(App.instance, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MaterialTextView materialTextView = binding.textView;
        TextInputLayout textInputLayout = binding.textInputLayout;
        // Optional chaining skips the ErrorResetListener when the layout is null or when the
        // KindFunction mapping yields null. The listener gets both the message view and the input
        // layout.
        Optional.ofNullable(textInputLayout).map(new org.apache.poi.xddf.usermodel.text.KindFunction(29)).ifPresent(new ErrorResetListener(this, materialTextView, textInputLayout, 2));
        // The button's clicks are wired through singleClick to a ClickDispatcher bound to this
        // fragment.
        EditorViewHelpers.singleClick(binding.button, new ClickDispatcher(this, 22));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A new presenter is made on every attach and given this fragment as its AuthFormListener.
        AuthPresenter authPresenter = new AuthPresenter(4, false);
        this.authPresenter = authPresenter;
        authPresenter.attach(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        AuthPresenter authPresenter = this.authPresenter;
        // The presenter is released before the field is cleared. This relies on onAttach having
        // run first, because a null field would throw here.
        authPresenter.release();
        this.authPresenter = null;
    }

    @Override
    public final void onShow() {
        // Any loading dialog is dismissed when the presenter reports onShow.
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
    }

    @Override
    public final void onHide() {
        // requireContext() throws if the fragment is not attached, so this must only be called
        // while attached.
        android.support.v4.media.session.LoadingDialogHelper.showLoading(requireContext(), ProgressStyle.Spinner);
    }

    /** The navigator of this flow: its screens replace each other in this fragment's container. */
    public app.holder.PolyHolder getHolder() {
        // A new ValueHolder and ScreenController are created on every call, so no navigator state
        // carries over between calls.
        holders.ValueHolder refresh = new holders.ValueHolder();
        refresh.value = new navigation.ScreenController();
        // The holder is built from this fragment's id and its parent fragment manager.
        // UiActionConsumer action 0 casts holder.data to a FragmentManager.
        return new app.holder.PolyHolder(getId(), getParentFragmentManager(), refresh);
    }
}
