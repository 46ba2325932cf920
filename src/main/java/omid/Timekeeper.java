package omid;

/**
 * Clock settings of omid.VisibilityState, made once with its kind (18 there); the state stamps
 * each hidden-to-visible change with the current time.
 */
public final class Timekeeper {
    public final int kind;

    public Timekeeper(int kind) {
        this.kind = kind;
    }
}
