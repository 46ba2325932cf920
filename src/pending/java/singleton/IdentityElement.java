package singleton;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.ElementBase;

public final class IdentityElement extends ElementBase {
    public static final IdentityElement INSTANCE = new IdentityElement();

    @Override
    public final HWPXObject copy() {
        return this;
    }

    @Override
    public final Object clone() {
        return this;
    }
}
