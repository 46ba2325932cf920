/*
 * Run content with no fields and the type hp_markpenBegin; copy and clone each return a new empty
 * instance because there is no state to carry over.
 */
package hwpx.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

import handler.ElementType;

public class MarkpenBeginElement extends RunContent {
    @Override
    public final HWPXObject copy() {
        return new MarkpenBeginElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_markpenBegin;
    }

    @Override
    public final Object clone() {
        return new MarkpenBeginElement();
    }
}
