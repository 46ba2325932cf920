package holders;

/** One mutable value, read and written by whoever shares the holder; null until set. */
public final class ValueHolder {
    public Object value;
}
