package records;

/**
 * Both the caller-given typeId and value are fixed once constructed.
 */
public final class IntValueRecord extends ControlRecord {
    public final int value;

    public IntValueRecord(long i, int value) {
        super(i);
        this.value = value;
    }

    private void ignore(ControlRecord source) {
    }

    private void discard(ControlRecord source) {
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        // Nothing is copied; the value is fixed at construction.
    }
}
