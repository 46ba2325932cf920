package com.ixronia.office.renderer.internal.common;

import model.ObjectInfo;

public abstract class HWPXObject {
    public abstract ObjectInfo getInfo();

    /**
     * Delegates to copy() and never calls Object.clone, so subclasses need not implement
     * Cloneable.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public abstract HWPXObject copy();
}
