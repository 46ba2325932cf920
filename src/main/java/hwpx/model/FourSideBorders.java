/*
 * Holds one border fill, made of four border sides plus its id and background; copy builds a new
 * instance field by field.
 */
package hwpx.model;

import border.BorderSide;

import fill.FillSpec;

import node.ContentNode;

public class FourSideBorders extends ContentNode {
    /** The border fill's id (hh:borderFill id), which cells and paragraphs refer to. */
    public String id;
    /** The border fill's background (hc:fillBrush), or null. */
    public FillSpec fill;
    /**
     * Any side may be null, and copy keeps a null side null.
     */
    public BorderSide bottom;
    public BorderSide left;
    public BorderSide right;
    public BorderSide top;

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final FourSideBorders copy() {
        FourSideBorders fourSideBorders = new FourSideBorders();
        BorderSide borderSide = this.left;
        fourSideBorders.left = borderSide != null ? borderSide.copy() : null;
        BorderSide borderSide2 = this.top;
        fourSideBorders.top = borderSide2 != null ? borderSide2.copy() : null;
        BorderSide borderSide3 = this.right;
        fourSideBorders.right = borderSide3 != null ? borderSide3.copy() : null;
        BorderSide borderSide4 = this.bottom;
        fourSideBorders.bottom = borderSide4 != null ? borderSide4.copy() : null;
        // The id string is shared, while each side and the fill are passed through their own copy
        // methods.
        fourSideBorders.id = this.id;
        fourSideBorders.fill = this.fill != null ? this.fill.copy() : null;
        fourSideBorders.copyFrom(this);
        return fourSideBorders;
    }
}
