/*
 * Run content with no fields and the type hp_nbSpace; copy and clone each return a new empty
 * instance because the element has no state.
 */
package hwpx.text;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

import handler.ElementType;

public class NbSpaceElement extends RunContent {
    @Override
    public final HWPXObject copy() {
        return new NbSpaceElement();
    }

    @Override
    public final ElementType getType() {
        return ElementType.hp_nbSpace;
    }

    @Override
    public final Object clone() {
        return new NbSpaceElement();
    }
}
