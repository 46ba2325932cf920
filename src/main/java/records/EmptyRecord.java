/*
 * Record with only a caller-given type id; copyFrom casts the source and copies nothing.
 */
package records;

public final class EmptyRecord extends ControlRecord {
    public EmptyRecord(long i) {
        super(i);
    }

    @Override
    public final void copyFrom(ControlRecord source) {
        EmptyRecord other = (EmptyRecord) source;
    }
}
