/*
 * Paragraph style with four optional stateless parts and a child list. copy gives each non-null
 * part a fresh empty instance, copies every child through Border.copy, and then calls copyFrom.
 */
package app.sollalia.model;

import java.util.ArrayList;

import node.ContentNode;

public class ParaStyle extends ContentNode {
    public Shadow header;
    public Fill fill;
    public Margin margin;
    public Spacing spacing;

    /**
     * Raw list whose elements copy casts to Border, so any other element type makes copy throw
     * ClassCastException.
     */
    public final ArrayList children;

    public ParaStyle() {
        children = new ArrayList<>();
    }

    // ContentNode Members
    @Override
    public final ParaStyle copy() {
        ParaStyle style = new ParaStyle();
        if (this.header != null) {
            style.header = new Shadow();
        }
        else {
            style.header = null;
        }
        if (this.fill != null) {
            style.fill = new Fill();
        }
        else {
            style.fill = null;
        }
        if (this.margin != null) {
            style.margin = new Margin();
        }
        else {
            style.margin = null;
        }
        if (this.spacing != null) {
            style.spacing = new Spacing();
        }
        else {
            style.spacing = null;
        }

        // children
        final ArrayList collection = this.children;
        // Size is read once; for three children the loop adds three new Borders to the copy's
        // list, which starts empty from the constructor.
        final int size = collection.size();
        for (int i = 0; i < size; i++) {
            style.children.add(((Border) collection.get(i)).copy());
        }
        style.copyFrom(this);
        return style;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }
}
