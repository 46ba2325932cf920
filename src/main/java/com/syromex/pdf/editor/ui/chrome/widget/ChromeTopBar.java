/*
 * Builds an editor top bar in code with a Done pill, a text column and undo and redo buttons in
 * one horizontal row. The column holds a bold title over a subtitle row that starts with a small
 * status dot. The three clicks go to TopBarClickListener objects holding this bar with indices 0
 * to 2, and the owner supplies a TopBarListener through setListener. update refreshes the texts,
 * colours the dot and enables or dims undo and redo; until it is first called, the dot has no
 * background.
 */
package com.syromex.pdf.editor.ui.chrome.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteto.pdfreader.pdfviewer.R;

import androidx.core.content.ContextCompat;

import app.layout.LayoutFactory;

import app.toolbar.TopBarClickListener;
import app.toolbar.TopBarListener;

import app.sheet.ChromeStyles;

public class ChromeTopBar extends LinearLayout {
    public final TextView titleView;
    public final TextView subtitleView;
    public final View indicatorView;
    public final ImageButton undoButton;
    public final ImageButton redoButton;
    /**
     * Null until setListener is called.
     */
    public TopBarListener listener;

    public ChromeTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(10), dp(7), dp(10), dp(7));
        setBackgroundColor(ContextCompat.getColor(context, R.color.chrome_surface_1));
        float elevation = getResources().getDimension(R.dimen.chrome_elevation);
        setElevation(elevation);

        TextView doneView = new TextView(context);
        doneView.setText(R.string.chrome_done);
        doneView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        doneView.setTextSize(14f);
        doneView.setGravity(Gravity.CENTER);
        doneView.setTypeface(doneView.getTypeface(), Typeface.BOLD);
        // A non-transparent colour, so the pill gets a fill and no outline stroke.
        doneView.setBackground(createBackground(ContextCompat.getColor(context, R.color.chrome_surface_3)));
        doneView.setOnClickListener(
            new TopBarClickListener(this, 0)
        );
        // Done has a fixed 76 by 40 dp size, matching the 40 dp height of the icon buttons.
        addView(doneView, new LayoutParams(dp(76), dp(40)));

        LinearLayout textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 lets the text column take all width between the Done pill and
        // the undo and redo buttons.
        LayoutParams textColumnParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        textColumnParams.setMarginStart(dp(12));
        addView(textColumn, textColumnParams);

        titleView = new TextView(context);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text));
        titleView.setTextSize(15f);
        titleView.setSingleLine(true);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        // Title and subtitle row each get zero height with weight 1, splitting the column's height
        // evenly.
        textColumn.addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        ChromeStyles.setViewStartAlignment(titleView);

        ViewGroup subtitleRow = LayoutFactory.createLinearLayout(0, context, Gravity.CENTER_VERTICAL);
        textColumn.addView(subtitleRow, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        indicatorView = new View(context);
        // A 7 by 7 dp square; update gives it an oval background, so it shows as a dot.
        subtitleRow.addView(indicatorView, new LayoutParams(dp(7), dp(7)));

        subtitleView = new TextView(context);
        subtitleView.setTextColor(ContextCompat.getColor(context, R.color.chrome_text_2));
        subtitleView.setTextSize(11f);
        subtitleView.setSingleLine(true);
        // Weight 1 gives the subtitle the row's width left after the dot and its margin.
        LayoutParams subtitleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        subtitleParams.setMarginStart(dp(7));
        subtitleRow.addView(subtitleView, subtitleParams);
        ChromeStyles.setViewStartAlignment(subtitleView);

        undoButton = createIconButton(R.drawable.chrome_ic_undo, context, R.string.chrome_undo);
        undoButton.setOnClickListener(
            new TopBarClickListener(this, 1)
        );
        LayoutParams undoParams = new LayoutParams(dp(42), dp(40));
        undoParams.setMarginStart(dp(4));
        addView(undoButton, undoParams);

        redoButton = createIconButton(R.drawable.chrome_ic_redo, context, R.string.chrome_redo);
        redoButton.setOnClickListener(
            new TopBarClickListener(this, 2)
        );
        LayoutParams redoParams = new LayoutParams(dp(42), dp(40));
        redoParams.setMarginStart(dp(4));
        addView(redoButton, redoParams);
    }

    /**
     * Converts a dp value to pixels through ChromeStyles.dpToPx with this view's context; every
     * size in the bar goes through it.
     */
    public final int dp(float value) {
        return ChromeStyles.dpToPx(getContext(), value);
    }

    public final ImageButton createIconButton(int iconRes, Context context, int contentDescriptionRes) {
        ImageButton button = new ImageButton(context);
        button.setImageResource(iconRes);
        button.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.chrome_text)));
        button.setContentDescription(context.getString(contentDescriptionRes));
        // Passing 0 gives the button a transparent background with a one-pixel outline.
        button.setBackground(createBackground(0));
        button.setScaleType(ImageView.ScaleType.CENTER);
        return button;
    }

    // A transparent color gets an outline stroke instead of a fill.
    public final GradientDrawable createBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(20));
        if (color == 0) {
            drawable.setStroke(1, ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        }
        return drawable;
    }

    /**
     * Example: update("Report", "Saved", false, true, false) shows the ok-coloured dot, enables
     * undo at full opacity and disables redo at 35 percent opacity.
     */
    public final void update(String title, String subtitle, boolean modified, boolean canUndo, boolean canRedo) {
        titleView.setText(title);
        subtitleView.setText(subtitle);

        int dotColor = ContextCompat.getColor(getContext(), modified ? R.color.chrome_warn : R.color.chrome_ok);
        // A new drawable on each call replaces the indicator background instead of changing a
        // shared one.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(dotColor);
        indicatorView.setBackground(dot);

        // Enabled state and alpha are set together, so a dimmed button is also unclickable.
        undoButton.setEnabled(canUndo);
        undoButton.setAlpha(canUndo ? 1f : 0.35f);
        redoButton.setEnabled(canRedo);
        redoButton.setAlpha(canRedo ? 1f : 0.35f);
    }

    public void setListener(TopBarListener listener) {
        this.listener = listener;
    }
}
