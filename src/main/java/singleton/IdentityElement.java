/*
 * A single shared run-content object: copy and clone both return this same instance, so every copy
 * keeps pointing at INSTANCE.
 */
package singleton;

import com.ixronia.office.renderer.internal.common.HWPXObject;

import hwpxmodel.RunContent;

public final class IdentityElement extends RunContent {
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
