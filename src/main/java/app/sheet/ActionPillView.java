/*
 * Builds a floating capsule in code: a label on the start side, then a pill-shaped cancel button,
 * both on a rounded, stroked and elevated background. A tap on cancel goes to whatever is in the
 * listener field when the tap happens, so the callback can be set or replaced after construction.
 * With no listener, the tap does nothing. setText writes straight into the label.
 */
package app.sheet;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

/** Floating capsule showing a text and a cancel button. */
public final class ActionPillView extends LinearLayout {

    public final TextView label;
    public CancelListener listener;

    public ActionPillView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Relative padding puts 18dp on the start side and 10dp on the end side, so in RTL layouts
        // the wider gap moves to the right edge.
        setPaddingRelative(dpToPx(18), dpToPx(9), dpToPx(10), dpToPx(9));

        GradientDrawable background = new GradientDrawable();
        background.setColor(
                ContextCompat.getColor(getContext(), R.color.chrome_surface_1));
        // The pill is at least 52dp tall (34dp cancel plus 9dp padding above and below), so a 24dp
        // radius gives nearly round ends.
        background.setCornerRadius(dpToPx(24));
        background.setStroke(
                dpToPx(1),
                ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        setBackground(background);
        setElevation(dpToPx(10));

        label = new TextView(context);
        label.setTextSize(13.5f);
        label.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text));
        addView(label);

        TextView cancel = new TextView(context);
        cancel.setText(R.string.chrome_sign_place_cancel);
        cancel.setTextSize(12.5f);
        cancel.setTextColor(
                ContextCompat.getColor(getContext(), R.color.chrome_text));
        cancel.setGravity(Gravity.CENTER);
        cancel.setMinimumHeight(dpToPx(34));
        cancel.setPadding(dpToPx(14), 0, dpToPx(14), 0);
        GradientDrawable cancelBackground = new GradientDrawable();
        cancelBackground.setColor(
                ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        // 17dp is half of the fixed 34dp height set in cancelParams, which makes the button ends
        // fully round; change the two together.
        cancelBackground.setCornerRadius(dpToPx(17));
        cancel.setBackground(cancelBackground);
        LinearLayout.LayoutParams cancelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, dpToPx(34));
        cancelParams.setMarginStart(dpToPx(14));
        cancel.setLayoutParams(cancelParams);
        // The listener is read at click time, not captured here, so a later setListener takes
        // effect.
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        addView(cancel);
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 18dp at density 2.75 is 49.5, which becomes 50.
        return Math.round(getResources().getDisplayMetrics().density * dp);
    }

    /** Sets the cancel callback. */
    public void setListener(CancelListener value) {
        listener = value;
    }

    /** Replaces the text shown inside the pill. */
    public void setText(CharSequence text) {
        label.setText(text);
    }
}
