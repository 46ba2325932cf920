/*
 * Holds a single int order; copy and clone both build a new OrderedElement carrying that order and
 * no other state.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class OrderedElement extends HWPXObject {
    public int order;

    @Override
    public final HWPXObject copy() {
        final OrderedElement copy = new OrderedElement();
        copy.order = this.order;
        return copy;
    }

    @Override
    public final Object clone() {
        final OrderedElement copy = new OrderedElement();
        copy.order = this.order;
        return copy;
    }
}
