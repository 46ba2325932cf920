/*
 * A field-free element whose copy and clone both return a new empty PlainMarkerOne.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class PlainMarkerOne extends HWPXObject {
    @Override
    public final HWPXObject copy() { return new PlainMarkerOne(); }

    @Override
    public final Object clone() { return new PlainMarkerOne(); }
}
