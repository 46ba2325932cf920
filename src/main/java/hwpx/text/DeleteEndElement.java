/*
 * An OdfElement with no fields and the type hp_deleteEnd; copy and clone each build a new empty
 * instance because there is nothing to copy.
 */
package hwpx.text;

import app.odf.element.OdfElement;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

public class DeleteEndElement extends OdfElement {
    @Override
    public final HWPXObject copy() {
        return new DeleteEndElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_deleteEnd;
    }

    @Override
    public final Object clone() {
        return new DeleteEndElement();
    }
}
