package org.apache.poi.util;

import java.util.function.Function;

import app.gallery.MediaGridAdapter;

import org.apache.xmlbeans.impl.store.DomImpl;

/**
 * Binds an int to one of several one-argument functions. The int is passed as the first argument
 * or as the media index.
 */
public final class IntArgFunction implements Function {
    public final int value;
    // Picks which function apply() runs
    public final int kind;

    public IntArgFunction(int value, int i) {
        this.kind = i;
        this.value = value;
    }

    @Override
    public final Object apply(Object obj) {
        // obj is cast to the type its code expects, so a mismatched argument throws
        // ClassCastException. Any code above 2 reads media at index value.
        switch (this.kind) {
            case 0:
                return BitFieldFactory.getInstance(this.value);
            case 1:
                return DomImpl.childNodes_item((DomImpl.Dom) obj, this.value);
            case 2:
                return DomImpl.attributes_item((DomImpl.Dom) obj, this.value);
            default:
                return ((MediaGridAdapter) obj).getMediaAt(this.value);
        }
    }
}
