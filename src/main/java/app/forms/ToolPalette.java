/*
 * Strip of tool buttons, one added per FieldType, that marks the active tool by setting the
 * activated state on the matching child.
 */
package app.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.annotation.draw.ToolClickListener;
import app.export.ToolView;
import form.FieldType;
import tools.RedactListener;

public final class ToolPalette extends LinearLayout {

    public FieldType activeTool;
    public RedactListener listener;

    public ToolPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each ToolView is tagged with its FieldType and given zero width with weight 1, so all tools
     * share the strip's width equally.
     */
    public final void addTool(@NonNull FieldType tool, int iconRes,
                         int labelRes) {
        final ToolView view = new ToolView(getContext(), iconRes, labelRes);
        view.setTag(tool);
        view.setOnClickListener(new ToolClickListener(
                this, tool, 1));
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * A null argument keeps the current tool but still refreshes every child; children are matched
     * by reference against the tag set in addTool.
     */
    public void setActiveTool(@Nullable FieldType next) {
        if (next != null) this.activeTool = next;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.setActivated(child.getTag() == activeTool);
        }
    }

    public void setListener(@Nullable RedactListener listener) {
        this.listener = listener;
    }
}
