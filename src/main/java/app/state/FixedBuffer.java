package app.state;

/** Slot of a fixed-size buffer: entries holds its entries (TaskHolder kind 4 copies it on clone). */
public final class FixedBuffer {
    public Object[] entries;

    public FixedBuffer(int size) {
        entries = new Object[size];
    }
}
