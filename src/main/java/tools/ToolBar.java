/*
 * A horizontal bar with one ToolView per added Tool, each tagged with its Tool and sharing the
 * width equally. setActiveTool marks the button whose tag matches as activated and clears the
 * others. listener is only stored here.
 */
package tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.annotation.draw.ToolClickListener;

import app.export.ToolView;

public final class ToolBar extends LinearLayout {
   public Tool activeTool;
   public RedactListener listener;

   public final void addTool(Tool tool, int iconRes, int labelRes) {
      View view = new ToolView(this.getContext(), iconRes, labelRes);
      view.setTag(tool);
      view.setOnClickListener(new ToolClickListener(this, tool, 5));
      // Width 0 with weight 1 splits the bar evenly among the tools, and -1 is MATCH_PARENT for
      // the height.
      this.addView(view, new LinearLayout.LayoutParams(0, -1, 1.0F));
   }

   public void setActiveTool(Tool tool) {
      // A null tool keeps the current one and only re-applies the activated states, for example
      // after more tools have been added.
      if (tool != null) {
         this.activeTool = tool;
      }

      for(int index = 0; index < this.getChildCount(); ++index) {
         View child = this.getChildAt(index);
         boolean active;
         // An identity comparison is enough because each Tool constant is a single instance.
         if (child.getTag() == this.activeTool) {
            active = true;
         } else {
            active = false;
         }

         child.setActivated(active);
      }

   }

   public void setListener(RedactListener listener) {
      this.listener = listener;
   }

   public ToolBar(Context context, AttributeSet attributes) {
      super(context, attributes);
   }
}
