package cloud.alvotor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.util.function.Consumer;

/**
 * Watches a cloud form's field: once its text changes, the form's message is hidden and the
 * field's layout (if any) loses its error. Kind 1 is the sign-up form, 2 the e-mail step, 3 the
 * new-password step and 0 the OTP step of the password reset.
 */
public final class ErrorResetListener implements Consumer<EditText>, TextWatcher {
    public final Object owner;
    public final TextView messageView;
    public final TextInputLayout layout;
    public final int kind;

    public ErrorResetListener(Object owner, TextView messageView, TextInputLayout layout, int kind) {
        this.owner = owner;
        this.messageView = messageView;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public void accept(EditText editText) {
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (messageView != null) messageView.setVisibility(View.GONE);
        if (layout != null) layout.setError(null);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
