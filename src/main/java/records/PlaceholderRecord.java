package records;

public final class PlaceholderRecord extends Record2 {
    public PlaceholderRecord(long i) {
        super(i);
    }

    @Override
    public final void copyFrom(Record2 source) {
        // The cast is the only effect, so a source of another class throws.
        PlaceholderRecord other = (PlaceholderRecord) source;
    }
}
