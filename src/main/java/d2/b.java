package d2;

/** Wraps the source that SuspendStateMachine kind 0 asks (a). */
public final class b {
    public final a a;

    public b(a a) {
        this.a = a;
    }
}
