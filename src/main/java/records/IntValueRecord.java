package records;

/**
 * Both the caller-given typeId and value are fixed once constructed.
 */
public final class IntValueRecord extends Record2 {
    public final int value;

    public IntValueRecord(long i, int value) {
        super(i);
        this.value = value;
    }

    private void ignore(Record2 source) {
    }

    private void discard(Record2 source) {
    }

    @Override
    public final void copyFrom(Record2 source) {
        // Nothing is copied; the value is fixed at construction.
    }
}
