package bullets;

import handler.ElementType;
import node.ContentNode;
import objects.ImageData;
import style.StyleValues;

/** One bullet (hh:bullet) of an HWPX header: its character, its id, its paragraph head and image. */
public class Bullet extends ContentNode {

    public String character;
    public String id;
    public StyleValues paraStyle;
    public ImageData image;

    @Override
    public ElementType getType() {
        return ElementType.Bullet;
    }

    @Override
    public Bullet copy() {
        Bullet copy = new Bullet();
        copy.character = character;
        copy.id = id;
        copy.paraStyle = paraStyle == null ? null : paraStyle.copy();
        copy.image = image == null ? null : image.copy();
        copy.copyFrom(this);
        return copy;
    }
}
