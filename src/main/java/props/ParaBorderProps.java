package props;

import hwpx.model.FourSideBorders;

import node.ContentNode;

public class ParaBorderProps extends ContentNode {
   public FourSideBorders border;

   public final Object clone() {
      return this.copy();
   }

   /**
    * Border is copied through FourSideBorders.copy(). A null border stays null in the copy.
    */
   public final ParaBorderProps copy() {
      ParaBorderProps props = new ParaBorderProps();
      FourSideBorders currentBorder = this.border;
      if (currentBorder != null) {
         props.border = currentBorder.copy();
      } else {
         props.border = null;
      }

      props.copyFrom(this);
      return props;
   }
}
