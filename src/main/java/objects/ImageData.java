package objects;

import handler.ElementType;
import node.ContentNode;

/** An image reference (hc:img): the id of the binary item that holds the picture. */
public class ImageData extends ContentNode {

    public String binaryItemIdRef;

    @Override
    public ElementType getType() {
        return ElementType.Image;
    }

    @Override
    public ImageData copy() {
        ImageData copy = new ImageData();
        copy.binaryItemIdRef = binaryItemIdRef;
        copy.copyFrom(this);
        return copy;
    }
}
