package app.tasks2;

/** One read of a store's value: b is the value (SuspendStateMachine kind 2 hands it to the transform). */
public final class d_2 {
    public final Object b;

    public d_2(Object b) {
        this.b = b;
    }
}
