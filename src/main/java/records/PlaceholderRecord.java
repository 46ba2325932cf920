/*
 * Record with only a caller-given type id; copyFrom casts the source and copies nothing.
 */
package records;

public final class PlaceholderRecord extends ControlRecord {
    public PlaceholderRecord(long i) {
        super(i);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        PlaceholderRecord other = (PlaceholderRecord) source;
    }
}
