/*
 * Renders a rounded row of tappable option pills that show the current color, stroke size and
 * opacity of a tool. A controller fills the row by calling addOption once per option and keeps the
 * returned labels and leading views in the public fields. refresh then repaints every swatch, bar
 * and label that exists, from color, sizePt and opacityPct. Each setter stores one value and
 * repaints at once, and OptionClickListener reads listener when a pill is tapped.
 */
package app.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import java.util.Locale;

import app.sheet.ChromeStyles;
import androidx.core.content.ContextCompat;
import app.layout.LayoutFactory;

public final class ColorPropertyView extends LinearLayout {
    /**
     * Read on each tap by OptionClickListener; while it is null, taps do nothing.
     */
    public ActivityRef listener;
    public int color;
    public float sizePt;
    public int opacityPct;
    /**
     * These views are optional: refresh skips any that is null, so an option that was never added
     * is never painted.
     */
    public View colorSwatch;
    public View sizeBar;
    public TextView sizeLabel;
    public View opacitySwatch;
    public TextView opacityLabel;

    /**
     * Whole sizes drop the decimal and others keep one place, so 4.0 gives "4 pt" and 2.5 gives
     * "2.5 pt"; Locale.ROOT keeps the dot as the separator whatever the device locale.
     */
    public static String formatPt(float size) {
        return (double) size == Math.floor((double) size) ? String.format(Locale.ROOT, "%d pt", Integer.valueOf((int) size)) : String.format(Locale.ROOT, "%.1f pt", Float.valueOf(size));
    }

    /**
     * Appends one pill that holds the given leading view, a text label and a direction chevron. It
     * returns the label so callers can rewrite it later, as is done for the size and opacity
     * labels.
     */
    public final TextView addOption(boolean isFirst, View view, String str, View.OnClickListener onClickListener) {
        // A hairline divider separates each pill from the one before it, so only the first pill is
        // added without one.
        if (!isFirst) {
            View view2 = new View(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(1.0f), dp(28.0f));
            view2.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.chrome_hairline));
            addView(view2, layoutParams);
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setMinimumWidth(dp(96.0f));
        linearLayout.setMinimumHeight(dp(44.0f));
        linearLayout.setPadding(dp(10.0f), 0, dp(10.0f), 0);
        new GradientDrawable().setCornerRadius(dp(22.0f));
        // The state list gives the pill a rounded hairline fill for the one listed state and a
        // transparent fill otherwise, since the empty state set matches any state.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ContextCompat.getColor(getContext(), R.color.chrome_hairline));
        gradientDrawable.setCornerRadius(dp(22.0f));
        stateListDrawable.addState(new int[]{16842919}, gradientDrawable);
        stateListDrawable.addState(new int[0], new ColorDrawable(0));
        linearLayout.setBackground(stateListDrawable);
        linearLayout.setOnClickListener(onClickListener);
        linearLayout.addView(view);
        TextView textView = new TextView(getContext());
        textView.setText(str);
        textView.setTextSize(12.0f);
        textView.setTypeface(textView.getTypeface(), 1);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_2));
        textView.setPaddingRelative(dp(8.0f), 0, dp(4.0f), 0);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(getContext());
        // The chevron points to the trailing side, so it flips in right-to-left layouts.
        textView2.setText(ChromeStyles.isRtl(getContext()) ? "‹" : "›");
        textView2.setTextSize(14.0f);
        textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.chrome_text_3));
        linearLayout.addView(textView2);
        addView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Rounds to the nearest pixel: 22 at density 2.75 is 60.5, which rounds to 61.
     */
    public final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public final void refresh() {
        View view = this.colorSwatch;
        if (view != null) {
            GradientDrawable swatchDrawable = LayoutFactory.createShape(1);
            // ORing in a top byte of all ones draws the swatch fully opaque, whatever alpha the
            // color carries.
            swatchDrawable.setColor(this.color | -16777216);
            swatchDrawable.setStroke(dp(2.0f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
            view.setBackground(swatchDrawable);
        }
        View view2 = this.sizeBar;
        if (view2 != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(-16777216 | (this.color & 16777215));
            gradientDrawable.setCornerRadius(dp(8.0f));
            view2.setBackground(gradientDrawable);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view2.getLayoutParams();
            // The bar height follows the size, capped at 12 and never below 2 dp. sizePt 4 gives 4
            // dp, 20 gives 12 dp, and 0.4 rounds to 0 and is lifted to 2 dp. The cast relies on
            // the bar having LinearLayout params, which it gets inside a pill.
            layoutParams.height = Math.max(dp(2.0f), dp(Math.round(Math.min(12.0f, this.sizePt))));
            view2.setLayoutParams(layoutParams);
            TextView textView = this.sizeLabel;
            if (textView != null) {
                textView.setText(formatPt(this.sizePt));
            }
        }
        View view3 = this.opacitySwatch;
        if (view3 != null) {
            GradientDrawable gradientDrawable2 = new GradientDrawable();
            // Keeps the RGB part and puts the opacity in the alpha byte. For example, 72 percent
            // gives 0.72 × 255 = 183.6, which rounds to alpha 184; values from 0 to 100 map onto 0
            // to 255.
            gradientDrawable2.setColor((this.color & 16777215) | (Math.round((this.opacityPct / 100.0f) * 255.0f) << 24));
            gradientDrawable2.setCornerRadius(dp(7.0f));
            gradientDrawable2.setStroke(dp(1.0f), ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
            view3.setBackground(gradientDrawable2);
            TextView textView2 = this.opacityLabel;
            if (textView2 != null) {
                textView2.setText(this.opacityPct + "%");
            }
        }
    }

    /**
     * Each setter repaints everything, so setting all three values costs three refreshes.
     */
    public void setColor(int color) {
        this.color = color;
        refresh();
    }

    public void setListener(ActivityRef activityRef) {
        this.listener = activityRef;
    }

    public void setOpacityPct(int opacityPct) {
        this.opacityPct = opacityPct;
        refresh();
    }

    public void setSizePt(float sizePt) {
        this.sizePt = sizePt;
        refresh();
    }

    public ColorPropertyView(Context context) {
        super(context);
    }
}
