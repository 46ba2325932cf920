package holder;

/** The target TypedDelegate kind 12 builds: holds its delay, 500 ms there. */
public final class ActivityHolder {
    public final long delayMillis;

    public ActivityHolder(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}
