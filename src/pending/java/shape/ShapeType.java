package shape;

import app.dots.TagCodes;

/**
 * Each subclass constructor writes its constant's typeId into styles.stamp, so the stamp tells
 * which kind of shape a snapshot belongs to.
 */
public enum ShapeType {
    Line(TagCodes.pack('$', 'l', 'i', 'n')),
    Rectangle(TagCodes.pack('$', 'r', 'e', 'c')),
    Ellipse(TagCodes.pack('$', 'e', 'l', 'l')),
    Arc(TagCodes.pack('$', 'a', 'r', 'c')),
    Polygon(TagCodes.pack('$', 'p', 'o', 'l')),
    Curve(TagCodes.pack('$', 'c', 'u', 'r')),
    Picture(TagCodes.pack('$', 'p', 'i', 'c')),
    OLE(TagCodes.pack('$', 'o', 'l', 'e')),
    Container(TagCodes.pack('$', 'c', 'o', 'n')),
    ObjectLinkLine(TagCodes.pack('$', 'c', 'o', 'l')),
    TextArt(TagCodes.pack('$', 't', 'a', 't')),
    Unknown(TagCodes.pack('$', 'u', 'n', 'k'));

    // four-character tag packed into a long
    public final long typeId;

    ShapeType(long id) {
        this.typeId = id;
    }
}
