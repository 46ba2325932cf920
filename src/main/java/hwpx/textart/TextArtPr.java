package hwpx.textart;

import document.model.PlainHwpxObject;
import handler.ElementType;
import node.ContentNode;

/** The text art properties (hp:textartPr) of a text art shape, with its shadow. */
public class TextArtPr extends ContentNode {

    public PlainHwpxObject shadow;

    @Override
    public ElementType getType() {
        return ElementType.TextArtPr;
    }

    @Override
    public TextArtPr copy() {
        TextArtPr copy = new TextArtPr();
        copy.shadow = shadow == null ? null : (PlainHwpxObject) shadow.copy();
        copy.copyFrom(this);
        return copy;
    }
}
