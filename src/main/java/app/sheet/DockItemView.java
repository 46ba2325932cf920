/*
 * Builds one dock entry as a centered vertical stack: an icon above a single-line label. It has at
 * least the theme's touch-target height, a ripple background and the label string as its
 * accessibility text. One ColorStateList tints both the icon and the label. Because of this, state
 * changes such as activated or enabled recolor the two together. The setters change size, line
 * count and spacing after construction.
 */
package app.sheet;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

/** A single icon + label dock entry. */
public class DockItemView extends LinearLayout {

    public final ImageView iconView;
    public final TextView labelView;

    public DockItemView(Context context, int iconRes, int labelRes, ColorStateList tint) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.chrome_touch_target));

        TypedValue ripple = new TypedValue();
        context.getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground, ripple, true);
        // resolveAttribute with reference resolution fills resourceId with the ripple drawable. If
        // the theme lacks the attribute, resourceId stays 0 and the view gets no background.
        setBackgroundResource(ripple.resourceId);
        // The container itself carries the label text, so accessibility services announce the
        // entry as one item.
        setContentDescription(context.getString(labelRes));

        iconView = new ImageView(context);
        iconView.setImageResource(iconRes);
        iconView.setImageTintList(tint);
        int iconSize = dpToPx(24);
        addView(iconView, new LayoutParams(iconSize, iconSize));

        labelView = new TextView(context);
        labelView.setText(labelRes);
        labelView.setTextSize(10.5f);
        labelView.setTextColor(tint);
        labelView.setGravity(Gravity.CENTER);
        labelView.setSingleLine(true);
        labelView.setIncludeFontPadding(false);
        LayoutParams labelParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dpToPx(5);
        addView(labelView, labelParams);
    }

    public final int dpToPx(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    @Override
    public void setActivated(boolean activated) {
        // Passing activation to the icon and label lets their tint lists pick their activated
        // colors.
        super.setActivated(activated);
        iconView.setActivated(activated);
        labelView.setActivated(activated);
    }

    /** Sets the icon and label tint together. */
    public void setIconLabelTint(ColorStateList tint) {
        iconView.setImageTintList(tint);
        labelView.setTextColor(tint);
    }

    /** Sets the icon size in dp. */
    public void setIconSize(float sizeDp) {
        // New params replace the old ones entirely, so any margins or gravity on the icon are
        // dropped.
        LayoutParams params = new LayoutParams(dpToPx(sizeDp), dpToPx(sizeDp));
        iconView.setLayoutParams(params);
    }

    /** Sets the label max line count. */
    public void setLabelMaxLines(int maxLines) {
        // Any value of 1 or less gives a single line, e.g. 0 becomes single line with maxLines 1.
        // A value of 2 allows wrapping to two lines and ellipsizes at the end.
        labelView.setSingleLine(maxLines <= 1);
        labelView.setMaxLines(Math.max(1, maxLines));
        labelView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /** Sets the label text size in sp. */
    public void setLabelTextSize(float sizeSp) {
        labelView.setTextSize(sizeSp);
    }

    /** Sets the label top margin in dp. */
    public void setLabelTopMargin(float topMarginDp) {
        // The cast holds because the label was added with LinearLayout params. Setting them again
        // requests a new layout.
        LayoutParams params = (LayoutParams) labelView.getLayoutParams();
        params.topMargin = dpToPx(topMarginDp);
        labelView.setLayoutParams(params);
    }
}
