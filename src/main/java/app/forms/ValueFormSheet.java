/*
 * Builds a bottom sheet with a single text input for a form field's value, prefilled with the
 * current value, plus an error line and an Apply button. Constructor flags choose one line or 3 to
 * 6 wrapping lines, and whether typed characters are masked. The Apply click goes through a
 * ClickDispatcher holding this sheet. While a value is being applied, setSubmitting blocks only
 * that button.
 */
package app.forms;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

import app.listener.ClickDispatcher;
import app.pdf.editor.SignatureTaskParams;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;

public final class ValueFormSheet extends BottomSheetView implements FormSheetContent {

    public final EditText valueField;
    /**
     * Caller's target from the constructor; may be null.
     */
    @Nullable
    public final SignatureTaskParams listener;
    public final TextView errorView;
    public final TextView applyButton;

    public ValueFormSheet(@NonNull Activity activity,
                          @Nullable String value, @Nullable String current, boolean multiline,
                          boolean secret, @Nullable SignatureTaskParams target) {
        super(activity, value, activity.getString(R.string.chrome_form_sheet_value_subtitle));
        this.listener = target;
        valueField = new EditText(activity);
        valueField.setHint(R.string.chrome_form_sheet_value_hint);
        valueField.setHintTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        valueField.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        valueField.setTextSize(14);
        // Multiline input wraps within 3 to 6 visible lines; otherwise the field stays on one
        // line.
        valueField.setSingleLine(!multiline);
        if (multiline) {
            valueField.setMinLines(3);
            valueField.setMaxLines(6);
        }
        if (secret) {
            // Password transformation displays dots in place of characters; the text read back
            // from the field is unchanged.
            valueField.setTransformationMethod(new android.text.method.PasswordTransformationMethod());
        }
        valueField.setPadding(dp4(16), dp4(13), dp4(16), dp4(13));
        final GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        bg.setCornerRadius(dp4(14));
        valueField.setBackground(bg);
        // Only a non-empty current value is set, with the cursor moved to the end so typing
        // appends.
        if (current != null && !current.isEmpty()) {
            valueField.setText(current);
            valueField.setSelection(valueField.getText().length());
        }
        // No scroll view wraps this sheet's content; the field, error line and button are added
        // straight to contentLayout in that order.
        contentLayout.addView(valueField,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new TextView(activity);
        errorView.setTextSize(12);
        errorView.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_danger));
        errorView.setVisibility(View.GONE);
        final LinearLayout.LayoutParams errLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        errLp.topMargin = dp4(10);
        errorView.setLayoutParams(errLp);
        contentLayout.addView(errorView);
        applyButton = new TextView(activity);
        applyButton.setText(R.string.chrome_form_sheet_apply);
        applyButton.setTextSize(14.5f);
        applyButton.setTypeface(applyButton.getTypeface(), Typeface.BOLD);
        applyButton.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_on_accent));
        applyButton.setGravity(Gravity.CENTER);
        applyButton.setMinimumHeight(dp4(48));
        final GradientDrawable applyBg = new GradientDrawable();
        applyBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        applyBg.setCornerRadius(dp4(14));
        applyButton.setBackground(applyBg);
        final LinearLayout.LayoutParams applyLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        applyLp.topMargin = dp4(12);
        applyButton.setLayoutParams(applyLp);
        // The click handler gets this sheet and a fixed code, not the target itself.
        applyButton.setOnClickListener(new ClickDispatcher(
                this, 8));
        contentLayout.addView(applyButton);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        // Disables and dims only the Apply button to 0.55 alpha; the input stays editable.
        applyButton.setEnabled(!submitting);
        applyButton.setAlpha(submitting ? 0.55f : 1f);
    }

    @Override
    public void showError(@Nullable CharSequence cause) {
        // Null clears and hides the error line; any non-null message shows it.
        final CharSequence text = cause != null ? cause : "";
        errorView.setText(text);
        errorView.setVisibility(cause != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts density-independent units to pixels through ChromeStyles using this sheet's
     * context.
     */
    public final int dp4(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }
}
