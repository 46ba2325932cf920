package com.ixronia.office.renderer.internal.common;

import handler.ElementType;

public abstract class HWPXObject {
    /** The kind of the object; the model classes that the text layout tells apart name their own. */
    public ElementType getType() {
        return ElementType.UnknownElement;
    }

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
