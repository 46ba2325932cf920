/*
 * Holds a single int index; copy and clone both build a new IndexedElement carrying that index and
 * no other state.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class IndexedElement extends HWPXObject {
    public int index;

    @Override
    public final HWPXObject copy() {
        final IndexedElement copy = new IndexedElement();
        copy.index = this.index;
        return copy;
    }

    @Override
    public final Object clone() {
        final IndexedElement copy = new IndexedElement();
        copy.index = this.index;
        return copy;
    }
}
