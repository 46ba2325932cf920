/*
 * An abstract content node holding a paragraph style's number and optional parts: an id range, a
 * position (BorderStyle), layout parts, style properties and a copyable object. copyFrom turns
 * this node into an independent copy of another one by copying each part, and then lets
 * ContentNode copy its own state.
 */
package hwpx.model;

import node.ContentNode;


import layout.LayoutExtra;
import layout.LayoutPart;


public abstract class ParagraphStyle extends ContentNode {
    public int number;
    public IdRange idRange;
    public BorderStyle borderStyle;
    public LayoutPart layoutPart;
    public StyleProperties styleProperties;
    public LayoutExtra layoutExtra;
    public CopyableObject copyableObject;

    public final void copyFrom(ParagraphStyle paragraphStyle) {
        // getClass on the source throws NullPointerException for a null argument before any field
        // is changed.
        paragraphStyle.getClass();
        this.number = paragraphStyle.number;
        IdRange idRange = paragraphStyle.idRange;
        // A null part in the source clears the matching part here, so no old part is left over
        // after the copy.
        if (idRange != null) {
            IdRange idRange2 = new IdRange();
            idRange2.start = idRange.start;
            idRange2.end = idRange.end;
            this.idRange = idRange2;
        } else {
            this.idRange = null;
        }
        BorderStyle borderStyle = paragraphStyle.borderStyle;
        if (borderStyle != null) {
            this.borderStyle = borderStyle.copy();
        } else {
            this.borderStyle = null;
        }
        LayoutPart layoutPart = paragraphStyle.layoutPart;
        if (layoutPart != null) {
            this.layoutPart = layoutPart.copy();
        } else {
            this.layoutPart = null;
        }
        StyleProperties styleProperties = paragraphStyle.styleProperties;
        if (styleProperties != null) {
            this.styleProperties = styleProperties.copy();
        } else {
            this.styleProperties = null;
        }
        LayoutExtra layoutExtra = paragraphStyle.layoutExtra;
        if (layoutExtra != null) {
            this.layoutExtra = layoutExtra.copy();
        } else {
            this.layoutExtra = null;
        }
        CopyableObject copyableObject = paragraphStyle.copyableObject;
        if (copyableObject != null) {
            // CopyableObject is copied by filling a new instance through copyFrom rather than by a
            // method that returns a copy.
            CopyableObject copyableObject2 = new CopyableObject();
            copyableObject2.copyFrom(copyableObject);
            this.copyableObject = copyableObject2;
        } else {
            this.copyableObject = null;
        }
        super.copyFrom(paragraphStyle);
    }
}
