package objects;

import handler.ElementType;
import node.ContentNode;

/** An image fill (hc:imgBrush) and the image it paints with. */
public class ImageBrush extends ContentNode {

    public ImageData image;

    @Override
    public ElementType getType() {
        return ElementType.ImageBrush;
    }

    @Override
    public ImageBrush copy() {
        ImageBrush copy = new ImageBrush();
        copy.image = image == null ? null : image.copy();
        copy.copyFrom(this);
        return copy;
    }
}
