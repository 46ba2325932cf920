// Stand-in for ML Kit text recognition's internals (com.google.mlkit:text-recognition, not served).
// A read-only list; zzh() is the empty one.

package com.google.android.gms.internal.mlkit_vision_text_common;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public class zzbk<E> extends AbstractList<E> {
    private final List<E> items;

    public zzbk(List<E> items) {
        this.items = Collections.unmodifiableList(items);
    }

    public static <E> zzbk<E> zzh() {
        return new zzbk<>(Collections.<E>emptyList());
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
