/*
 * A field-free property element whose copy and clone return a new empty NumberingProperty.
 */
package app.sollalia.property;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class NumberingProperty extends HWPXObject {
    @Override
    public final HWPXObject copy() { return new NumberingProperty(); }

    @Override
    public final Object clone() { return new NumberingProperty(); }
}
