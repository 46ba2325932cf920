/*
 * Implements a floating rounded toolbar that starts hidden and holds a row of icon-and-label items
 * added through addItem. showWhenLaidOut places it next to a selection's bounds with positionNear
 * once the view has a size. If the view has no size yet, it posts a DeferredAction instead. The
 * setVisibility override turns any show request into GONE while the bar has no items or the
 * workflow surface flag is set.
 */
package com.syromex.pdf.editor.ui.chrome.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.annotation.draw.ToolClickListener;
import app.annotation.ToolAction;
import app.editor.EditorSelectionInfo;
import app.pages.DeferredAction;
import app.sheet.ChromeStyles;
import app.toolbar.ContextToolbarListener;

import com.briteto.pdfreader.pdfviewer.R;

public class ContextToolbarView extends LinearLayout {
    public ContextToolbarListener listener;
    /**
     * Set to 0 in the constructor. The mode argument of showWhenLaidOut only goes into the
     * DeferredAction and does not write this field.
     */
    public int mode;
    /**
     * Incremented only on a real change of workflowSurfaceVisible; calls that pass the current
     * value leave it unchanged.
     */
    public int revision;
    public boolean workflowSurfaceVisible;

    public ContextToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(dpToPx(8.0f), dpToPx(6.0f), dpToPx(8.0f), dpToPx(6.0f));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ContextCompat.getColor(getContext(), R.color.chrome_surface_2));
        bg.setCornerRadius(dpToPx(16.0f));
        bg.setStroke(1, ContextCompat.getColor(getContext(), R.color.chrome_hairline_strong));
        setBackground(bg);
        setElevation(getResources().getDimension(R.dimen.chrome_elevation));
        this.mode = 0;
        setVisibility(View.GONE);
    }

    public final void addItem(int iconRes, int labelRes, ToolAction action, boolean isDanger) {
        View item = createItemLayout(iconRes, labelRes, isDanger);
        // Each item forwards its click through a ToolClickListener carrying this view, the action
        // and the value 9. Items appear in the order addItem is called.
        item.setOnClickListener(new ToolClickListener(this, action, 9));
        addView(item);
    }

    public final LinearLayout createItemLayout(int iconRes, int labelRes, boolean isDanger) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(dpToPx(4.0f), 0, dpToPx(4.0f), 0);
        Context context = getContext();
        TypedValue outValue = new TypedValue();
        // The theme's selectableItemBackground gives the item the platform's pressed feedback.
        // Passing true resolves attribute references, so resourceId is the final drawable.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        layout.setBackgroundResource(outValue.resourceId);

        // A danger item takes the danger colour for both its icon tint and its label text.
        int color = ContextCompat.getColor(getContext(), isDanger ? R.color.chrome_danger : R.color.chrome_text);

        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setImageTintList(ColorStateList.valueOf(color));
        layout.addView(icon, new LinearLayout.LayoutParams(dpToPx(20.0f), dpToPx(20.0f)));

        TextView label = new TextView(getContext());
        label.setText(labelRes);
        label.setTextColor(color);
        label.setTextSize(10.5f);
        label.setSingleLine(true);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelParams.topMargin = dpToPx(3.0f);
        layout.addView(label, labelParams);

        layout.setMinimumWidth(dpToPx(54.0f));
        // The params are set on the item itself, so the plain addView(item) in addItem keeps them.
        // The item fills the bar's height and keeps at least 54 units of width.
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return layout;
    }

    public final int dpToPx(float dp) {
        return ChromeStyles.dpToPx(getContext(), dp);
    }

    // Places the toolbar above the anchor, below it when there is no room, clamped to the parent bounds.
    public final void positionNear(int topInset, RectF anchorRect) {
        int width = getWidth();
        int height = getHeight();
        View parent = (View) getParent();
        // Before the view is attached to a parent, the display width is used as the available
        // width.
        float rootWidth = parent != null ? parent.getWidth() : (float) getResources().getDisplayMetrics().widthPixels;
        float sidePadding = dpToPx(8.0f);
        float gap = dpToPx(12.0f);
        PointF constrain;
        if (anchorRect == null || anchorRect.isEmpty()) {
            constrain = new PointF(sidePadding, topInset + sidePadding);
        } else {
            // Example with sidePadding 24, bar width 200 and root width 1080: maxX is 856, and an
            // anchor centred at 100 gives 100 - 100 = 0, which is raised to 24. A bar wider than
            // the root makes maxX equal to sidePadding, so it sits at the left padding.
            float maxX = Math.max(sidePadding, (rootWidth - width) - sidePadding);
            float x2 = Math.max(sidePadding, Math.min(maxX, anchorRect.centerX() - (width * 0.5f)));

            // Example with topInset 50, sidePadding 24, gap 36 and height 120: an anchor top of
            // 150 gives 150 - 120 - 36 = -6. That is under the 74 limit, so the bar moves to
            // anchor bottom + 36.
            float y = anchorRect.top - height - gap;
            if (y < topInset + sidePadding) {
                y = anchorRect.bottom + gap;
            }
            // This holds only when even the anchor's bottom plus the gap lies above the limit; the
            // bar is then held at the limit.
            if (y < topInset + sidePadding) {
                y = topInset + sidePadding;
            }

            constrain = new PointF(x2, y);
        }

        // Subtracting getLeft turns the parent-relative x into an offset from the laid-out
        // position. The y value is applied as the translation directly.
        setTranslationX(constrain.x - getLeft());
        setTranslationY(constrain.y);
    }

    public final void showWhenLaidOut(EditorSelectionInfo editor, int topInset, int mode) {
        if (getWidth() > 0 && getHeight() > 0) {
            positionNear(topInset, editor.bounds);
            setVisibility(View.VISIBLE);
            return;
        }
        post(new DeferredAction(this, mode, editor, topInset));
    }

    public void setListener(ContextToolbarListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // A VISIBLE request becomes GONE when the bar has no items or the workflow surface is
        // visible. GONE and INVISIBLE pass through unchanged.
        super.setVisibility(visibility == View.VISIBLE && (getChildCount() == 0 || workflowSurfaceVisible) ? View.GONE : visibility);
    }

    public void setWorkflowSurfaceVisible(boolean visible) {
        if (workflowSurfaceVisible != visible) {
            workflowSurfaceVisible = visible;
            revision++;
            // Only turning the flag on hides the bar at once. Turning it off does not show the bar
            // again, so a later showWhenLaidOut or setVisibility call is needed.
            if (visible) {
                setVisibility(View.GONE);
            }
        }
    }
}
