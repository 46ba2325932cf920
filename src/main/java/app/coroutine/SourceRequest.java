package app.coroutine;

/** A request handed to a SuspendSource: the key it asks for (SuspendStateMachine kind 0). */
public final class SourceRequest {
    public final Object key;

    public SourceRequest(Object key) {
        this.key = key;
    }
}
