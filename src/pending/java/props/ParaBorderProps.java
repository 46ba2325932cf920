package props;

import borders.BorderSettings;

import node.ContentNode;

public class ParaBorderProps extends ContentNode {
   public BorderSettings border;

   public final Object clone() {
      return this.copy();
   }

   /**
    * Border is copied through BorderSettings.copy(). A null border stays null in the copy.
    */
   public final ParaBorderProps copy() {
      ParaBorderProps props = new ParaBorderProps();
      BorderSettings currentBorder = this.border;
      if (currentBorder != null) {
         props.border = currentBorder.copy();
      } else {
         props.border = null;
      }

      props.copyFrom(this);
      return props;
   }
}
