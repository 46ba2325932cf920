package f2;

/** A request handed to a d2.a source: the key it asks for (SuspendStateMachine kind 0). */
public final class b {
    public final Object key;

    public b(Object key) {
        this.key = key;
    }
}
