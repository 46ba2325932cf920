package recovery;

/**
 * An editing run's marker: the document it edited, why it was written, and when.
 */
public final class RecoveryMarker {
    public final String document;
    public final String reason;
    public final long time;

    public RecoveryMarker(String document, String reason, long time) {
        this.document = document;
        this.reason = reason;
        this.time = time;
    }
}
