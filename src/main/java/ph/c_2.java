package ph;

import is.a_2;

/** Holder of a buffer of the given size (TaskHolder kind 4, primary). */
public final class c_2 {
    public Object b_4;

    public c_2(int size) {
        b_4 = new a_2(size);
    }
}
