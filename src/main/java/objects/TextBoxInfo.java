package objects;

import fill.WinBrush;
import node.ContentNode;

/**
 * Fill part of a drawing shape (document.model.AbstractCopyableNode, hc:fillBrush): its solid
 * brush (hc:winBrush), or null when the shape is not filled.
 */
public class TextBoxInfo extends ContentNode {
    public WinBrush brush;

    @Override
    public final TextBoxInfo copy() {
        TextBoxInfo textBoxInfo = new TextBoxInfo();
        textBoxInfo.brush = brush != null ? brush.copy() : null;
        textBoxInfo.copyFrom(this);
        return textBoxInfo;
    }
}
