/*
 * A LinearLayout of tool buttons. addToolButton tags each button with its ToolType and binds it to
 * ToolClickListener id 0, whose click calls setActiveTool and then notifies the listener.
 */
package app.annotation.draw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import annotation.ToolType;

import app.export.ToolView;

public final class ToolStrip extends LinearLayout {

    public ToolStripListener listener;

    public ToolType activeTool;

    public ToolStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void setListener(ToolStripListener listener) {
        this.listener = listener;
    }

    /**
     * A null tool keeps the previous choice. Each child is then activated only when its tag is the
     * same object as activeTool.
     */
    public void setActiveTool(ToolType tool) {
        if (tool != null) {
            activeTool = tool;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(child.getTag() == activeTool);
        }
    }


    public final void addToolButton(ToolType type, int iconRes, int labelRes) {
        ToolView view = new ToolView(getContext(), iconRes, labelRes);
        view.setTag(type);
        view.setOnClickListener(new ToolClickListener(this, type, 0));
        // Zero width with weight 1 splits the strip's width equally among the buttons.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(view, layoutParams);
    }
}
