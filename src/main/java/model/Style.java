/*
 * A style node holding a label, text, a border and a shading. copy shares the label and text
 * references and swaps each non-null border or shading for a new empty instance. Nulls stay null,
 * and copy then passes this to copyFrom for the inherited state.
 */
package model;

import node.ContentNode;

public class Style extends ContentNode {
   public String label;
   public String text;
   public Border border;
   public Shading shading;

   public final Object clone() {
      return this.copy();
   }

   public final Style copy() {
      Style style = new Style();
      style.label = this.label;
      style.text = this.text;
      if (this.border != null) {
         style.border = new Border();
      } else {
         style.border = null;
      }

      if (this.shading != null) {
         style.shading = new Shading();
      } else {
         style.shading = null;
      }

      style.copyFrom(this);
      return style;
   }
}
