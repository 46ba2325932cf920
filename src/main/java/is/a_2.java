package is;

/** Slot of a fixed-size buffer: b holds its entries (TaskHolder kind 4 copies it on clone). */
public final class a_2 {
    public Object[] b;

    public a_2(int size) {
        b = new Object[size];
    }
}
