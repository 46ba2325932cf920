package app.annotation;

/**
 * Lets one document write run at a time: activeToken is the open write's token, 0 when none is.
 */
public final class WriteGate {
    public long activeToken;
    public long lastToken;

    public final synchronized boolean isBusy() {
        return activeToken != 0L;
    }
}
