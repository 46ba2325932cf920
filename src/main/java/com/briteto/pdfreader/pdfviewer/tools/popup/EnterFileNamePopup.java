/*
 * A bottom popup asks for a file name and hands the trimmed, non-empty text to a submit callback.
 * The caller sets the callback through the chained setter before the popup is shown. onCreate
 * binds the layout, clears the field error on every edit, and wires the buttons: cancel only
 * dismisses, while confirm validates, calls the callback and then dismisses.
 */
package com.briteto.pdfreader.pdfviewer.tools.popup;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.core.util.Consumer;

import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils;
import com.briteto.pdfreader.pdfviewer.databinding.PopupEnterFileNameBinding;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.Optional;

public class EnterFileNamePopup extends BottomPopupView {
    /**
     * May stay null, and then a valid confirm just closes the popup.
     */
    private Consumer<String> onSubmitListener;

    public EnterFileNamePopup(Context context) {
        super(context);
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public EnterFileNamePopup setOnSubmitListener(Consumer<String> onSubmitListener) {
        this.onSubmitListener = onSubmitListener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_enter_file_name;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        PopupEnterFileNameBinding binding = PopupEnterFileNameBinding.bind(getPopupImplView());
        binding.edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any earlier validation error as soon as the text changes, so the message
                // does not stay up while the user corrects the name.
                binding.tilName.setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ViewUtils.singleClick(binding.btnNegative, (v) -> {
            dismiss();
        });
        ViewUtils.singleClick(binding.btnPositive, (v) -> {
            String name = getText(binding.edtName);
            // The text is trimmed first, so input of only spaces also counts as empty; the error
            // is shown and the popup stays open.
            if (TextUtils.isEmpty(name)) {
                binding.tilName.setError(getContext().getString(R.string.p_enter_file_name__txt_validate_error));
                return;
            }
            if (onSubmitListener != null) {
                onSubmitListener.accept(name);
            }
            dismiss();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the field and trims it, giving "" for a null field or text; for example, "  report "
     * becomes "report".
     */
    private String getText(EditText editText) {
        return Optional.ofNullable(editText)
                .map(EditText::getText)
                .map(Editable::toString)
                .map(String::trim)
                .orElse("");
    }
}
