/*
 * Base record: a type id fixed at construction, and a copyFrom that each subclass defines.
 */
package records;

public abstract class ControlRecord {
    public final long typeId;

    public ControlRecord(long typeId) {
        this.typeId = typeId;
    }

    public abstract void copyFrom(ControlRecord source);
}
