/*
 * Builds a card-like row in one of two modes chosen by the constructor. The four-argument form
 * lays out, horizontally, a tinted icon tile, a column with a bold title and a subtitle of up to
 * two lines, and a chevron, all on a rounded surface with a hairline border and an accent ripple.
 * The context-only form adds no children and instead caps its measured width at 400dp in
 * onMeasure. Every size passes through toDp.
 */
package app.pages;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import app.sheet.ChromeStyles;
import androidx.core.content.ContextCompat;

/** A row with a colored icon tile, a title, and a secondary line. */
public final class PageRowView extends LinearLayout {

    /** 1 for a plain container whose width is capped at 400dp, 0 for an icon row. */
    public final int kind;

    public PageRowView(Context context) {
        super(context);
        // Selects the width-capped branch in onMeasure.
        kind = 1;
    }

    public PageRowView(Context context, String title, String subtitle, int iconRes) {
        super(context);
        kind = 0;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(toDp(14), toDp(12), toDp(14), toDp(12));
        // The 72dp minimum keeps rows the same height when the subtitle is short or empty.
        setMinimumHeight(toDp(72));
        setClickable(true);
        setFocusable(true);
        // The title doubles as the accessibility label for the whole row.
        setContentDescription(title);

        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_3));
        background.setCornerRadius(toDp(14));
        background.setStroke(toDp(1), ContextCompat.getColor(getContext(), R.color.chrome_hairline));
        // The rounded surface is the ripple's content layer and the accent tint is its ripple
        // color; no mask is given.
        RippleDrawable ripple = new RippleDrawable(
                android.content.res.ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.chrome_accent_tint)),
                background,
                null);
        setBackground(ripple);

        FrameLayout iconFrame = new FrameLayout(context);
        GradientDrawable iconBackground = new GradientDrawable();
        iconBackground.setColor(ContextCompat.getColor(getContext(), R.color.chrome_accent_tint));
        iconBackground.setCornerRadius(toDp(12));
        iconFrame.setBackground(iconBackground);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        icon.setImageTintList(android.content.res.ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.chrome_accent)));
        // A 22dp icon centered in a 40dp tile leaves a 9dp gap on each side.
        iconFrame.addView(icon, new FrameLayout.LayoutParams(toDp(22), toDp(22), Gravity.CENTER));
        addView(iconFrame, new LayoutParams(toDp(40), toDp(40)));

        LinearLayout copy = new LinearLayout(context);
        copy.setOrientation(VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(14.5f);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        titleView.setTypeface(titleView.getTypeface(), android.graphics.Typeface.BOLD);
        copy.addView(titleView);

        TextView subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setTextSize(12.5f);
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        subtitleView.setMaxLines(2);
        LayoutParams subtitleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        subtitleParams.topMargin = toDp(2);
        copy.addView(subtitleView, subtitleParams);

        // Width 0 with weight 1 makes the text column take all the space between icon and chevron,
        // so a long title wraps instead of pushing the chevron out.
        LayoutParams copyParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        copyParams.setMarginStart(toDp(12));
        addView(copy, copyParams);

        ImageView chevron = new ImageView(context);
        chevron.setImageResource(R.drawable.chrome_ic_chevron_right);
        chevron.setImageTintList(android.content.res.ColorStateList.valueOf(
                ContextCompat.getColor(context, R.color.chrome_text_3)));
        LayoutParams chevronParams = new LayoutParams(toDp(20), toDp(20));
        chevronParams.setMarginStart(toDp(8));
        addView(chevron, chevronParams);
    }

    /**
     * Converts dp to pixels through ChromeStyles.dpToPx with this view's context.
     */
    public int toDp(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        switch (kind) {
            case 1: {
                // With density 2.5, maxWidth is 1000px. An offered width of 1200 in EXACTLY or
                // AT_MOST mode becomes EXACTLY 1000, and in UNSPECIFIED mode becomes AT_MOST 1000;
                // widths up to 1000 pass through unchanged.
                int maxWidth = Math.round(getResources().getDisplayMetrics().density * 400.0f);
                super.onMeasure(View.MeasureSpec.getSize(widthMeasureSpec) > maxWidth
                        ? View.MeasureSpec.makeMeasureSpec(maxWidth,
                        View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED
                                ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY)
                        : widthMeasureSpec, heightMeasureSpec);
                return;
            }
            default:
                // Icon rows measure normally, with no width cap.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
