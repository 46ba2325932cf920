package pdf.editor.ui;

/**
 * How a wait for pending text edits ended; TimedCallback.finish turns it into a DrainState.
 */
public enum WaitOutcome {
    DRAINED,
    TIMED_OUT,
    RELEASED
}
