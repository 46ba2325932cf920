package app.coroutine;

/** Wraps the source that SuspendStateMachine kind 0 asks. */
public final class SourceHolder {
    public final SuspendSource source;

    public SourceHolder(SuspendSource source) {
        this.source = source;
    }
}
