package app.sheet;

/** Callback for a cancel action. */
public interface CancelListener {

    /**
     * ActionPillView calls this on a cancel tap, and only when a listener is set.
     */
    void onCancel();
}
