/*
 * Builds a bottom sheet for editing a form field's properties: name, label, value and options
 * text, plus checked, required, read-only and multiline flags. Every input is prefilled from a
 * FieldProperties object. Its visibility flags hide the value field, the options field, the
 * checked box and the multiline box where they do not apply. Inputs sit in a height-capped scroll
 * view. The error line and Apply button are added after it, outside the scroll, so they stay in
 * view on long forms. The Apply listener carries this sheet and the caller's target, and
 * setSubmitting disables only that button.
 */
package app.forms;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briteto.pdfreader.pdfviewer.R;

import app.chat.adapter.DataActionClickListener;
import app.pdf.editor.SignatureTaskParams;
import app.sheet.BottomSheetView;
import app.sheet.ChromeStyles;
import app.sheet.MaxHeightScrollView;

public final class PropertiesFormSheet extends BottomSheetView implements FormSheetContent {

    /**
     * Each text field's tag holds its caption TextView, set in addTextField, so hiding a field can
     * hide its caption too.
     */
    public final EditText nameField;
    public final EditText labelField;
    public final EditText valueField;
    public final EditText optionsField;
    public final CheckBox checkedBox;
    public final CheckBox requiredBox;
    public final CheckBox readOnlyBox;
    public final CheckBox multilineBox;
    public final TextView errorView;
    /**
     * Text view styled as a filled accent button; it is the only control setSubmitting disables.
     */
    public final TextView applyButton;

    public PropertiesFormSheet(@NonNull Activity activity,
                               @Nullable String value, @NonNull FieldProperties props,
                               @Nullable SignatureTaskParams target) {
        super(activity, value, activity.getString(R.string.chrome_form_sheet_props_subtitle));
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Name and label are always single-line; the value field is single-line only when the
        // field is not multiline, so a multiline value can wrap.
        nameField = addTextField(layout, R.string.chrome_form_sheet_props_name,
                props.name, true);
        labelField = addTextField(layout, R.string.chrome_form_sheet_props_label,
                props.label, true);
        valueField = addTextField(layout, R.string.chrome_form_sheet_props_value,
                props.value, !props.multiline);
        // Hiding only the EditText would leave its caption showing, so the caption kept in the tag
        // is hidden as well; the instanceof check also covers a missing tag.
        if (!props.valueVisible) {
            valueField.setVisibility(View.GONE);
            if (valueField.getTag() instanceof View) {
                ((View) valueField.getTag()).setVisibility(View.GONE);
            }
        }
        // Options are entered as wrapping text, shown as 2 to 4 visible lines.
        optionsField = addTextField(layout, R.string.chrome_form_sheet_props_options,
                props.options, false);
        optionsField.setMinLines(2);
        optionsField.setMaxLines(4);
        if (!props.optionsVisible) {
            optionsField.setVisibility(View.GONE);
            if (optionsField.getTag() instanceof View) {
                ((View) optionsField.getTag()).setVisibility(View.GONE);
            }
        }
        // Flags column; 4dp top padding separates it from the last text field. Required and
        // read-only are always shown, while checked and multiline follow their visibility flags.
        final LinearLayout flags = new LinearLayout(activity);
        flags.setOrientation(LinearLayout.VERTICAL);
        flags.setPadding(0, dp3(4), 0, 0);
        checkedBox = addCheckBox(flags, R.string.chrome_form_sheet_props_checked,
                props.checked);
        if (!props.checkedVisible) checkedBox.setVisibility(View.GONE);
        requiredBox = addCheckBox(flags, R.string.chrome_form_sheet_props_required,
                props.required);
        readOnlyBox = addCheckBox(flags, R.string.chrome_form_sheet_props_read_only,
                props.readOnly);
        multilineBox = addCheckBox(flags, R.string.chrome_form_sheet_props_multiline,
                props.multiline);
        if (!props.multilineVisible) multilineBox.setVisibility(View.GONE);
        layout.addView(flags);
        // Every input, including the flags column, scrolls inside this capped view; the error line
        // and button added after it do not scroll.
        final MaxHeightScrollView scrollView = new MaxHeightScrollView(activity, 380f);
        scrollView.addView(layout);
        // Called before the first view is added to contentLayout.
        unwrapScrollView();
        contentLayout.addView(scrollView);
        errorView = new TextView(activity);
        errorView.setTextSize(12);
        errorView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_danger));
        errorView.setVisibility(View.GONE);
        final LinearLayout.LayoutParams errLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin separates the error line from the scroll view above it.
        errLp.topMargin = dp3(10);
        errorView.setLayoutParams(errLp);
        contentLayout.addView(errorView);
        applyButton = new TextView(activity);
        applyButton.setText(R.string.chrome_form_sheet_apply);
        applyButton.setTextSize(14.5f);
        applyButton.setTypeface(applyButton.getTypeface(), Typeface.BOLD);
        applyButton.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_on_accent));
        applyButton.setGravity(Gravity.CENTER);
        applyButton.setMinimumHeight(dp3(48));
        final GradientDrawable applyBg = new GradientDrawable();
        applyBg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent));
        applyBg.setCornerRadius(dp3(14));
        applyButton.setBackground(applyBg);
        final LinearLayout.LayoutParams applyLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        applyLp.topMargin = dp3(12);
        applyButton.setLayoutParams(applyLp);
        // The listener gets this sheet, the caller's target, which may be null, and a fixed code;
        // the target is not kept in a field here.
        applyButton.setOnClickListener(new DataActionClickListener(
                this, target, 6));
        contentLayout.addView(applyButton);
    }

    @NonNull
    public static String textOf(@NonNull EditText field) {
        return field.getText() != null ? field.getText().toString() : "";
    }

    public final int dp3(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        applyButton.setEnabled(!submitting);
        applyButton.setAlpha(submitting ? 0.55f : 1f);
    }

    @Override
    public void showError(@Nullable CharSequence cause) {
        // Null hides the error line and clears it; any non-null message, including an empty one,
        // shows it.
        final CharSequence text = cause != null ? cause : "";
        errorView.setText(text);
        errorView.setVisibility(cause != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a caption and then an input to layout, and returns the input. The caption has 8dp above
     * and 4dp below, which ties it to the field beneath. Only a non-null, non-empty value is set,
     * with the cursor after its last character; otherwise the field starts empty.
     */
    @NonNull
    public final EditText addTextField(@NonNull LinearLayout layout, int labelRes,
                                  @Nullable String value, boolean singleLine) {
        final TextView label = new TextView(getContext());
        label.setText(labelRes);
        label.setTextSize(11.5f);
        label.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp3(8);
        lp.bottomMargin = dp3(4);
        label.setLayoutParams(lp);
        layout.addView(label);
        final EditText field = new EditText(getContext());
        field.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        field.setHintTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        field.setTextSize(14f);
        field.setSingleLine(singleLine);
        field.setPadding(dp3(16), dp3(11), dp3(16), dp3(11));
        final GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        bg.setCornerRadius(dp3(14));
        field.setBackground(bg);
        if (value != null && !value.isEmpty()) {
            field.setText(value);
            field.setSelection(field.getText().length());
        }
        field.setTag(label); // keeps the label reachable for show/hide below.
        layout.addView(field,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        return field;
    }

    @NonNull
    public final CheckBox addCheckBox(@NonNull LinearLayout layout, int labelRes, boolean checked) {
        final CheckBox box = new CheckBox(getContext());
        box.setText(labelRes);
        box.setTextSize(13.5f);
        box.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text));
        box.setChecked(checked);
        box.setButtonTintList(android.content.res.ColorStateList.valueOf(
                ContextCompat.getColor(getContext(), R.color.chrome_accent)));
        box.setMinimumHeight(dp3(40));
        layout.addView(box);
        return box;
    }
}
