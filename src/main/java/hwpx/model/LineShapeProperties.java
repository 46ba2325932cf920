/*
 * A set of line-shape text properties whose copy is shallow: the new object receives the same
 * ColorRef and FontRef references.
 */
package hwpx.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import style.ColorRef;
import style.FontRef;

public class LineShapeProperties extends HWPXObject {
    /**
     * bold, italic and size are boxed so each can be null, while index defaults to 0.
     */
    public Boolean bold;
    public FontRef leftFont;
    public String name;
    public int index;
    public Boolean italic;
    public ColorRef primaryColor;
    public ColorRef secondaryColor;
    public Integer size;
    public FontRef rightFont;

    @Override
    public final LineShapeProperties copy() {
        LineShapeProperties styleProperties = new LineShapeProperties();
        styleProperties.name = this.name;
        styleProperties.size = this.size;
        styleProperties.index = this.index;
        styleProperties.primaryColor = this.primaryColor;
        styleProperties.secondaryColor = this.secondaryColor;
        styleProperties.bold = this.bold;
        styleProperties.italic = this.italic;
        styleProperties.leftFont = this.leftFont;
        styleProperties.rightFont = this.rightFont;
        return styleProperties;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
