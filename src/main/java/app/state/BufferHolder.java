package app.state;

/** Holder of a buffer of the given size (TaskHolder kind 4, primary). */
public final class BufferHolder {
    public Object buffer;

    public BufferHolder(int size) {
        buffer = new FixedBuffer(size);
    }
}
