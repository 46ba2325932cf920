/*
 * Builds a dock of equal-width tool mode items, one per entry in modes, on top of
 * SegmentedIndicatorBar. The base class's container holds the items and its indicator view marks
 * the active one. Each item is tagged with its ToolMode, and setActiveMode uses those tags to set
 * the activated state and move the indicator. Item taps go through a ToolClickListener carrying
 * the item's mode. The modeTapListener field is only stored here.
 */
package com.syromex.pdf.editor.ui.chrome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import adjust.DispatchRunnable;

import app.annotation.draw.ToolClickListener;
import app.export.ToolView;
import app.model.ToolMode;
import app.sheet.SegmentedIndicatorBar;
import app.toolbar.Marker;

import com.briteto.pdfreader.pdfviewer.R;

public class DockBar extends SegmentedIndicatorBar {
    /**
     * This order is the left-to-right order of the dock items. VIEW is not included, so the
     * starting activeMode matches no item.
     */
    public static final ToolMode[] modes = {ToolMode.EDIT, ToolMode.COMMENT, ToolMode.MARKUP, ToolMode.DRAW, ToolMode.SIGN, ToolMode.FORMS};
    public ToolMode activeMode;
    public Marker modeTapListener;

    public DockBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activeMode = ToolMode.VIEW;
        ToolMode[] toolModeArr = modes;
        for (ToolMode mode : toolModeArr) {
            int iconRes;
            // Both switches map a mode to its icon and its label; a mode without its own case
            // falls back to the "more" icon and label.
            switch (mode) {
                case EDIT:
                    iconRes = R.drawable.chrome_ic_edit;
                    break;
                case COMMENT:
                    iconRes = R.drawable.chrome_ic_comment;
                    break;
                case MARKUP:
                    iconRes = R.drawable.chrome_ic_markup;
                    break;
                case DRAW:
                    iconRes = R.drawable.chrome_ic_draw;
                    break;
                case SIGN:
                    iconRes = R.drawable.chrome_ic_sign;
                    break;
                case FORMS:
                    iconRes = R.drawable.chrome_ic_forms;
                    break;
                case PAGES:
                    iconRes = R.drawable.chrome_ic_pages;
                    break;
                default:
                    iconRes = R.drawable.chrome_ic_more;
                    break;
            }
            int labelRes;
            switch (mode) {
                case EDIT:
                    labelRes = R.string.chrome_mode_edit;
                    break;
                case COMMENT:
                    labelRes = R.string.chrome_mode_comment;
                    break;
                case MARKUP:
                    labelRes = R.string.chrome_mode_markup;
                    break;
                case DRAW:
                    labelRes = R.string.chrome_mode_draw;
                    break;
                case SIGN:
                    labelRes = R.string.chrome_mode_sign;
                    break;
                case FORMS:
                    labelRes = R.string.chrome_mode_forms;
                    break;
                case PAGES:
                    labelRes = R.string.chrome_mode_pages;
                    break;
                default:
                    labelRes = R.string.chrome_mode_more;
                    break;
            }
            ToolView item = new ToolView(getContext(), iconRes, labelRes);
            item.setTag(mode);
            item.setOnClickListener(new ToolClickListener(this, mode, 10));
            // Width 0 with weight 1 gives each of the six items an equal share of the container's
            // width.
            container.addView(item, new LinearLayout.LayoutParams(0, -1, 1.0f));
        }
        int indicatorWidth = getResources().getDimensionPixelSize(R.dimen.chrome_dock_indicator_w);
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.chrome_dock_indicator_h);
        Context context2 = getContext();
        View view = new View(context2);
        this.indicator = view;
        view.setBackgroundResource(R.drawable.chrome_bg_dock_indicator);
        // 8388659 is Gravity.TOP | Gravity.START. The indicator starts hidden because the active
        // mode is VIEW and no item matches it.
        addView(this.indicator, new FrameLayout.LayoutParams(indicatorWidth, indicatorHeight, 8388659));
        this.indicator.setVisibility(View.INVISIBLE);
    }

    public void setActiveMode(ToolMode mode) {
        this.activeMode = mode;
        View activeView = null;
        int i = 0;
        while (true) {
            if (i >= container.getChildCount()) {
                break;
            }
            View child = container.getChildAt(i);
            // Matches by identity or by equals. A null mode matches no item, since every item is
            // tagged with a non-null mode.
            boolean activated = child.getTag() == mode || (mode != null && mode.equals(child.getTag()));
            // Every child receives the flag, so the previously active item is cleared in the same
            // pass.
            SegmentedIndicatorBar.setActivatedRecursive(child, activated);
            // Only the first matching item is used as the indicator target.
            if (activated && activeView == null) {
                activeView = child;
            }
            i++;
        }
        // With no match, null goes to moveIndicatorTo. A matching item with width 0 has not been
        // laid out yet, so the update is posted as a DispatchRunnable carrying the mode, to run
        // later on the UI thread.
        if (activeView == null) {
            moveIndicatorTo(null);
        } else if (activeView.getWidth() == 0) {
            post(new DispatchRunnable(this, mode, 27));
        } else {
            moveIndicatorTo(activeView);
        }
    }

    /**
     * Replaces any earlier listener; this class only stores it.
     */
    public void setOnModeTapListener(Marker listener) {
        this.modeTapListener = listener;
    }
}
