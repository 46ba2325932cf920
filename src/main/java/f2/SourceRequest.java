package f2;

/** A request handed to a d2.SuspendSource: the key it asks for (SuspendStateMachine kind 0). */
public final class SourceRequest {
    public final Object key;

    public SourceRequest(Object key) {
        this.key = key;
    }
}
