/*
 * An OdfElement with no fields and the type hp_insertBegin; copy and clone each return a new empty
 * instance because there is no state to carry over.
 */
package hwpx.text;

import app.odf.element.OdfElement;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import handler.ElementType;

public class InsertBeginElement extends OdfElement {
    @Override
    public final HWPXObject copy() {
        return new InsertBeginElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_insertBegin;
    }

    @Override
    public final Object clone() {
        return new InsertBeginElement();
    }
}
