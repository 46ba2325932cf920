/*
 * A row of annotation tool buttons. addTool appends a ToolView tagged with its AnnotationTool.
 * setActiveTool marks as activated whichever child's tag matches. Each button's click handler
 * receives this toolbar and its tool.
 */
package app.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.annotation.draw.ToolClickListener;
import app.export.ToolView;

public final class AnnotationToolbar extends LinearLayout {
  public AnnotationToolListener listener;
  public AnnotationTool activeTool;

  public AnnotationToolbar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }


  public final void addTool(AnnotationTool tool, int icon, int labelRes) {
    ToolView v = new ToolView(getContext(), icon, labelRes);
    v.setTag(tool);
    v.setOnClickListener(new ToolClickListener(this, tool, 13));
    // Zero width with weight 1 splits the bar evenly, so three tools each get a third.
    addView(v, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
  }

  public void setActiveTool(AnnotationTool tool) {
    this.activeTool = tool;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.setActivated(activeTool != null
        && child.getTag() == activeTool);
    }
  }

  public void setListener(AnnotationToolListener
                   l) { this.listener = l; 
                   }

}
