/*
 * Base for shape-like nodes that can take on another node's state. copyShapeFrom replaces each
 * shape part of this node with a copy of the source's part, or with null where the source has
 * none. It then copies the inherited base fields in the same way and finally calls copyFrom for
 * the remaining inherited state.
 */
package document.model;

import drawing.BannerAdEntry;
import node.ContentNode;

import objects.TextBoxInfo;

import hwpx.model.LineShapeProperties;

public abstract class AbstractCopyableNode extends BannerAdEntry {
    public LineShapeProperties geometry;
    public TextBoxInfo textBox;
    public CloneableModel format;
    public PlainHwpxObject content;

    public final void copyShapeFrom(AbstractCopyableNode source) {
        if (source.geometry != null) {
            this.geometry = source.geometry.copy();
        } else {
            this.geometry = null;
        }

        if (source.textBox != null) {
            this.textBox = source.textBox.copy();
        } else {
            this.textBox = null;
        }

        if (source.format != null) {
            this.format = source.format.copy();
        } else {
            this.format = null;
        }

        // content only records whether the source had one. A non-null source content yields a new
        // empty PlainHwpxObject, which is the same thing PlainHwpxObject.copy returns.
        if (source.content != null) {
            this.content = new PlainHwpxObject();
        } else {
            this.content = null;
        }

        // Base fields are copied after the shape parts: the object's id, position and size, then
        // its shape component.
        this.id = source.id;
        this.attributes = source.attributes != null ? source.attributes.copy() : null;
        this.size = source.size != null ? source.size.copy() : null;
        this.offset = source.offset != null ? source.offset.copy() : null;
        this.originalSize = source.originalSize != null ? source.originalSize.copy() : null;
        this.currentSize = source.currentSize != null ? source.currentSize.copy() : null;
        this.flip = source.flip != null ? source.flip.copy() : null;
        this.rotationInfo = source.rotationInfo != null ? source.rotationInfo.copy() : null;
        this.renderingInfo = source.renderingInfo != null ? source.renderingInfo.copy() : null;
        this.copyFrom(source);
    }
}
