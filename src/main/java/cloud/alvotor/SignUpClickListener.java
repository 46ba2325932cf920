package cloud.alvotor;

import android.text.TextUtils;
import android.view.View;

import app.auth.AuthPresenter;
import app.cloud.api.CloudRetrofitClient;
import app.state.TaggedHandler;
import app.ui.callbacks.ActionConsumer;

import com.briteto.pdfreader.pdfviewer.R;

import retrofit2.Callback;

/**
 * Clicks of the sign-up form: kind 0 is the toolbar's back action, kind 1 submits the form.
 */
public final class SignUpClickListener implements View.OnClickListener {
    /** The app name the cloud server registers accounts under. */
    public static final String APP_NAME = "All PDF Reader";

    public final SignUpFragment fragment;
    public final int kind;

    public SignUpClickListener(SignUpFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.requestBackPress();
            return;
        }
        // Checks run in order: email, password, then confirmation; the first failure is shown on
        // its own field and nothing is sent.
        String username = SignUpFragment.getInputText(fragment.binding.usernameLayout);
        String password = SignUpFragment.getInputText(fragment.binding.passwordLayout);
        String confirmation = SignUpFragment.getInputText(fragment.binding.confirmPasswordLayout);
        int code = AuthPresenter.validateEmail(username);
        if (code != 0) {
            fragment.setFieldError(fragment.binding.usernameLayout, fragment.getString(code));
            return;
        }
        code = AuthPresenter.validatePassword(password);
        if (code != 0) {
            fragment.setFieldError(fragment.binding.passwordLayout, fragment.getString(code));
            return;
        }
        if (TextUtils.isEmpty(confirmation)) {
            code = R.string.f_cloud__txt_enter_this_field;
        } else if (!confirmation.equals(password)) {
            code = R.string.f_cloud__txt_password_do_not_match;
        }
        if (code != 0) {
            fragment.setFieldError(fragment.binding.confirmPasswordLayout, fragment.getString(code));
            return;
        }
        fragment.keyboardManager().hideSoftInput();
        fragment.keyboardManager().clearFocus();
        AuthPresenter presenter = fragment.presenter;
        presenter.showLoading();
        CloudRetrofitClient.getApi().register(username, password, confirmation, APP_NAME)
                .enqueue((Callback) new TaggedHandler(23, presenter, new ActionConsumer(fragment, 5), false));
    }
}
