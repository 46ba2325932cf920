package app.bridge;

/**
 * Holder of one value picked by kind; kind 23 is a record's byte array (CharShape's seven
 * per-script bytes).
 */
public final class BridgeHandler {
    public final int kind;
    public Object delegate;

    public BridgeHandler(int kind) {
        this.kind = kind;
    }
}
