/*
 * A field-free property element whose copy and clone both return a new empty LineSpacingProperty.
 */
package app.sollalia.property;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class LineSpacingProperty extends HWPXObject {
    @Override
    public final HWPXObject copy() { return new LineSpacingProperty(); }

    @Override
    public final Object clone() { return new LineSpacingProperty(); }
}
