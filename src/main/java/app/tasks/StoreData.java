package app.tasks;

/** One read of a store's value (SuspendStateMachine kind 2 hands it to the transform). */
public final class StoreData {
    public final Object value;

    public StoreData(Object value) {
        this.value = value;
    }
}
