/*
 * Builds a bottom sheet with one tappable row per option. The row whose text equals the current
 * value is highlighted and check-marked. Each row's click listener is built from this sheet and
 * the row's option string. Every row is also kept in choiceViews, so setSubmitting can disable
 * them all together. An error line sits above a height-capped scroll view that holds the rows, and
 * showError fills or hides it.
 */
package app.forms;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;

public final class ChoiceFormSheet extends BottomSheetView implements FormSheetContent {

    /**
     * Rows in option order, one per entry of the options array, including rows for null or
     * duplicate options.
     */
    public final ArrayList<LinearLayout> choiceViews = new ArrayList<>();
    /**
     * Caller's target from the constructor; may be null.
     */
    @Nullable
    public final SignatureTaskParams listener;
    /**
     * Stays collapsed until showError receives a non-null message.
     */
    public final TextView errorView;

    public ChoiceFormSheet(@NonNull Activity activity,
                           @Nullable String value, @NonNull String[] options, @Nullable String on,
                           @Nullable SignatureTaskParams target) {
        super(activity, value, activity.getString(R.string.chrome_form_sheet_choice_subtitle));
        this.listener = target;
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final String option : options) {
            // A null option is never selected, and a null on selects nothing; if several options
            // equal on, each of them is highlighted.
            final boolean selected = option != null && option.equals(on);
            final LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp2(52));
            row.setPadding(dp2(16), dp2(6), dp2(16), dp2(6));
            final GradientDrawable rowBg = new GradientDrawable();
            // Selected rows get the accent tint fill plus a 1dp accent stroke; all other rows use
            // the plain surface color with no stroke.
            rowBg.setColor(ContextCompat.getColor(getContext(),
                    selected ? R.color.chrome_accent_tint : R.color.chrome_surface_3));
            rowBg.setCornerRadius(dp2(14));
            if (selected) {
                rowBg.setStroke(dp2(1),
                        ContextCompat.getColor(getContext(), R.color.chrome_accent));
            }
            row.setBackground(rowBg);
            final LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            rowLp.bottomMargin = dp2(9);
            row.setLayoutParams(rowLp);
            final TextView label = new TextView(activity);
            label.setText(option);
            label.setTextSize(14);
            label.setTextColor(selected
                    ? ContextCompat.getColor(getContext(), R.color.chrome_accent)
                    : ContextCompat.getColor(getContext(), R.color.chrome_text));
            label.setMaxLines(1);
            label.setEllipsize(android.text.TextUtils.TruncateAt.END);
            // Zero width with weight 1 gives the label whatever space the check mark leaves, so
            // long option text ellipsizes instead of pushing the mark off the row.
            row.addView(label,
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            if (selected) {
                final TextView check = new TextView(activity);
                check.setText(R.string.chrome_symbol_checked);
                check.setTextSize(15);
                check.setTextColor(
                        ContextCompat.getColor(getContext(), R.color.chrome_accent));
                row.addView(check);
            }
            // The listener is built from this sheet, the row's own option string and a fixed code,
            // so a tap carries the option text itself.
            row.setOnClickListener(new DataActionClickListener(
                    this, option, 5));
            choiceViews.add(row);
            layout.addView(row);
        }
        errorView = new TextView(activity);
        errorView.setTextSize(12);
        errorView.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_danger));
        errorView.setVisibility(View.GONE);
        final LinearLayout.LayoutParams errLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        errLp.bottomMargin = dp2(10);
        errorView.setLayoutParams(errLp);
        // Called before anything is added to contentLayout; the error line is added next, so it
        // appears above the option list.
        unwrapScrollView();
        contentLayout.addView(errorView);
        // Option lists can be long; give them a capped, scrollable region.
        final MaxHeightScrollView scrollView = new MaxHeightScrollView(activity, 320f);
        scrollView.addView(layout);
        contentLayout.addView(scrollView);
    }

    @Override
    public void setSubmitting(boolean submitting) {
        // Disabling a row blocks its click listener and 0.55 alpha dims it; passing false restores
        // clicks and full opacity.
        for (LinearLayout view : choiceViews) {
            view.setEnabled(!submitting);
            view.setAlpha(submitting ? 0.55f : 1f);
        }
    }

    @Override
    public void showError(@Nullable CharSequence cause) {
        // A null cause clears the text and collapses the view; any non-null cause, even an empty
        // one, makes the line visible.
        final CharSequence text = cause != null ? cause : "";
        errorView.setText(text);
        errorView.setVisibility(cause != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Converts density-independent units to pixels for this sheet's context through ChromeStyles.
     */
    public final int dp2(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }
}
