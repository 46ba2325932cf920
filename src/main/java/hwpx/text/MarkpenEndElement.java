/*
 * Run content with no fields and the type hp_markpenEnd; copy and clone each return a new empty
 * instance because the element has no state.
 */
package hwpx.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

import handler.ElementType;

public class MarkpenEndElement extends RunContent {
    @Override
    public final HWPXObject copy() {
        return new MarkpenEndElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_markpenEnd;
    }

    @Override
    public final Object clone() {
        return new MarkpenEndElement();
    }
}
