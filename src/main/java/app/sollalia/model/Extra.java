/*
 * Extra holds no state, so copy and clone each return a new empty Extra, which CellStyle.copy
 * relies on.
 */
package app.sollalia.model;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class Extra extends HWPXObject {

    public Extra()
    {

    }

    @Override
    public final HWPXObject copy()
    {
        return new Extra();
    }

    @Override
    public final Object clone()
    {
        return new Extra();
    }
}
