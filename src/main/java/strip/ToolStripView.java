package strip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import annotation.ToolType;

import app.annotation.draw.ToolClickListener;
import app.export.ToolView;

/**
 * Row of tool buttons built from ToolEntry items; each button is tagged with its entry's tool and
 * is highlighted while that tool is active. Clicks go through ToolClickListener id 12.
 */
public final class ToolStripView extends LinearLayout {
    public ToolListener listener;
    public ToolType activeTool;

    public ToolStripView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ToolListener listener) {
        this.listener = listener;
    }

    /** A null tool keeps the previous selection but reapplies the highlight to every child. */
    public void setActiveTool(ToolType tool) {
        if (tool != null) {
            activeTool = tool;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setActivated(child.getTag() == activeTool);
        }
    }

    /** Buttons share the row width equally. */
    public final void addEntry(ToolEntry entry) {
        ToolView view = new ToolView(getContext(), entry.iconRes, entry.labelRes);
        view.setTag(entry.tool);
        view.setOnClickListener(new ToolClickListener(this, entry, 12));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }
}
