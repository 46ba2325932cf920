package records;

public final class EmptyRecord extends Record2 {
    public EmptyRecord(long i) {
        super(i);
    }

    @Override
    public final void copyFrom(Record2 source) {
        // The cast is the only effect, so a source of another class throws.
        EmptyRecord other = (EmptyRecord) source;
    }
}
