/*
 * An OdfElement with no fields and the type hp_insertEnd; copy and clone each build a new empty
 * instance because there is nothing to copy.
 */
package hwpx.text;

import app.odf.element.OdfElement;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

public class InsertEndElement extends OdfElement {
    @Override
    public final HWPXObject copy() {
        return new InsertEndElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_insertEnd;
    }

    @Override
    public final Object clone() {
        return new InsertEndElement();
    }
}
