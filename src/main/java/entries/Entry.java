package entries;

/**
 * Base of the app's buffer entries (app.buffer.SizedBuffer, SizedBufferAlt): holds the flag that
 * each entry is made with.
 */
public abstract class Entry {
    public final boolean flag;

    protected Entry(boolean flag) {
        this.flag = flag;
    }
}
