package records;

/**
 * typeId is fixed at construction, and copyFrom never changes it.
 */
public abstract class Record2 {
    public final long typeId;

    public Record2(long typeId) {
        this.typeId = typeId;
    }

    /**
     * Subclasses cast the source to their own class, so a source of any other class throws
     * ClassCastException.
     */
    public abstract void copyFrom(Record2 source);
}
