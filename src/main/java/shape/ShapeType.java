/*
 * Lists the shape kinds, each with a long id built by DotUtils.pack from a dollar sign and three
 * letters; shape constructors write this id into their style snapshot's stamp.
 */
package shape;

import app.dots.DotUtils;

public enum ShapeType {
    Line(DotUtils.pack('$', 'l', 'i', 'n')),
    Rectangle(DotUtils.pack('$', 'r', 'e', 'c')),
    Ellipse(DotUtils.pack('$', 'e', 'l', 'l')),
    Arc(DotUtils.pack('$', 'a', 'r', 'c')),
    Polygon(DotUtils.pack('$', 'p', 'o', 'l')),
    Curve(DotUtils.pack('$', 'c', 'u', 'r')),
    Picture(DotUtils.pack('$', 'p', 'i', 'c')),
    OLE(DotUtils.pack('$', 'o', 'l', 'e')),
    Container(DotUtils.pack('$', 'c', 'o', 'n')),
    /**
     * ObjectLinkLine packs the letters c, o, l, not the start of its own name.
     */
    ObjectLinkLine(DotUtils.pack('$', 'c', 'o', 'l')),
    TextArt(DotUtils.pack('$', 't', 'a', 't')),
    Unknown(DotUtils.pack('$', 'u', 'n', 'k'));

    // four-character tag packed into a long
    public final long typeId;

    ShapeType(long id) {
        this.typeId = id;
    }
}
