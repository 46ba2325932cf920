/*
 * Builds one Layers row in code: a rounded, tinted box holding a type icon on the left, then a
 * column with a single-line title above a smaller subtitle that takes the remaining width.
 * LayerAdapter fills the icon, title and subtitle and sets the row background when binding.
 */
package app.layers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briteto.pdfreader.pdfviewer.R;

import app.sheet.MotionUtils;

/**
 * Row view for the Layers panel.
 */
public final class LayerRowView extends LinearLayout {

    public final ImageView icon;

    public final TextView subtitleView;

    public final TextView titleView;

    public final FrameLayout iconContainer;

    public LayerRowView(Context context) {
        super(context);
        // RecyclerView.LayoutParams are used because the row is a RecyclerView child; it spans the
        // full width, and its height follows its content but is never below the 64-unit minimum.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) MotionUtils.scaleToPixels(this, 64));
        setPadding(
                (int) MotionUtils.scaleToPixels(this, 12),
                (int) MotionUtils.scaleToPixels(this, 9),
                (int) MotionUtils.scaleToPixels(this, 12),
                (int) MotionUtils.scaleToPixels(this, 9));

        iconContainer = new FrameLayout(context);
        GradientDrawable containerBg = new GradientDrawable();
        containerBg.setCornerRadius((int) MotionUtils.scaleToPixels(this, 12));
        containerBg.setColor(getResources().getColor(R.color.chrome_accent_tint));
        iconContainer.setBackground(containerBg);
        // The icon box and icon are neither clickable, long-clickable nor focusable, so taps and
        // long presses reach the handlers that LayerAdapter sets on the row.
        iconContainer.setClickable(false);
        iconContainer.setLongClickable(false);
        iconContainer.setFocusable(false);

        icon = new ImageView(context);
        // The tint recolors whatever drawable the adapter sets, so each icon shows in the accent
        // color on the accent-tint box.
        icon.setImageTintList(ColorStateList.valueOf(getResources().getColor(R.color.chrome_accent)));
        icon.setClickable(false);
        icon.setLongClickable(false);
        icon.setFocusable(false);

        // The 22-unit icon is centered in a 40-unit square box.
        iconContainer.addView(icon, new FrameLayout.LayoutParams(
                (int) MotionUtils.scaleToPixels(this, 22),
                (int) MotionUtils.scaleToPixels(this, 22),
                Gravity.CENTER));
        addView(iconContainer, new LinearLayout.LayoutParams(
                (int) MotionUtils.scaleToPixels(this, 40),
                (int) MotionUtils.scaleToPixels(this, 40)));

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(VERTICAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);

        titleView = new TextView(context);
        titleView.setTextColor(getResources().getColor(R.color.chrome_text));
        titleView.setTextSize(14);
        // A single line with an end ellipsis keeps a long layer name from making the row taller.
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        subtitleView = new TextView(context);
        subtitleView.setTextColor(getResources().getColor(R.color.chrome_text_2));
        // At 11.5 sp against the title's 14 sp, the subtitle reads as secondary.
        subtitleView.setTextSize(11.5f);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);

        infoLayout.addView(titleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        infoLayout.addView(subtitleView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Width 0 with weight 1 lets the text column take all the width left after the icon box
        // and its 10-unit start margin.
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
        infoParams.setMarginStart((int) MotionUtils.scaleToPixels(this, 10));
        addView(infoLayout, infoParams);
    }
}
