package pdf.editor.ui;

/**
 * The editor coordinator that DocumentActivity holds for the lifetime of the screen; the activity
 * creates it once and uses no members of it.
 */
public final class EditorCoordinator {
}
