package app.callback;

/**
 * Receives one value: a result, a setting or an event, depending on the implementer.
 */
public interface ValueListener<T> {
    void accept(T value);
}
