package objects;

import node.ContentNode;

/**
 * Text box part of a drawing shape (document.model.AbstractCopyableNode). It holds no state beyond
 * the node base, so a copy is a fresh box that takes the base over through copyFrom.
 */
public class TextBoxInfo extends ContentNode {

    @Override
    public final TextBoxInfo copy() {
        TextBoxInfo textBoxInfo = new TextBoxInfo();
        textBoxInfo.copyFrom(this);
        return textBoxInfo;
    }
}
