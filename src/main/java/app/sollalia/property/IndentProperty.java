/*
 * A field-free property element whose copy and clone return a new empty IndentProperty.
 */
package app.sollalia.property;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class IndentProperty extends HWPXObject {
    @Override
    public final HWPXObject copy() { return new IndentProperty(); }

    @Override
    public final Object clone() { return new IndentProperty(); }
}
