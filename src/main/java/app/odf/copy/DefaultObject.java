package app.odf.copy;

import com.ixronia.office.renderer.internal.common.HWPXObject;

public class DefaultObject extends HWPXObject {
    @Override
    public final HWPXObject copy() {
        return new DefaultObject();
    }

    @Override
    public final Object clone() {
        return new DefaultObject();
    }
}
