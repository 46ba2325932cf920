/*
 * Possible results a layer reorder reports after its move and save.
 */
package pdf.editor.ui;

public enum LayerReorderOutcome {
    SUCCESS,
    TARGET_ALREADY_REACHED,
    FAILED_RESTORED,
    NATIVE_STATE_UNCERTAIN
}
