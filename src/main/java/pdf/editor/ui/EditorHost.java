package pdf.editor.ui;

/**
 * The text editor that native-text tasks report back to (EditorController); the tasks keep it
 * and call nothing on it themselves.
 */
public interface EditorHost {
}
