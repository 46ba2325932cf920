package org.apache.poi.util;

import java.util.function.Function;

import app.gallery.MediaGridAdapter;

import org.apache.xmlbeans.impl.store.DomImpl;

/**
 * Binds an int to one of several one-argument functions. The int is passed as the first argument
 * or as the media index.
 */
public final class a_2 implements Function {
    public final int b;
    // Picks which function apply() runs
    public final int a;

    public a_2(int value, int i) {
        this.a = i;
        this.b = value;
    }

    @Override
    public final Object apply(Object obj) {
        // obj is cast to the type its code expects, so a mismatched argument throws
        // ClassCastException. Any code above 2 reads media at index b.
        switch (this.a) {
            case 0:
                return BitFieldFactory.getInstance(this.b);
            case 1:
                return DomImpl.childNodes_item((DomImpl.Dom) obj, this.b);
            case 2:
                return DomImpl.attributes_item((DomImpl.Dom) obj, this.b);
            default:
                return ((MediaGridAdapter) obj).getMediaAt(this.b);
        }
    }
}
