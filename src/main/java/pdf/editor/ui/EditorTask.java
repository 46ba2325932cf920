package pdf.editor.ui;

/**
 * Runnable dispatcher for UI tasks.
 *
 * <p>The {@link #taskId} selects which operation this run performs:
 * <ul>
 *   <li>0 - caret-blink tick: toggles the caret and reschedules itself while editing is active</li>
 *   <li>other - refreshes the caret bounds</li>
 * </ul>
 */
public final class EditorTask implements Runnable {

    public final int taskId;
    public final EditorController editor;

    public EditorTask(EditorController editor, int taskId) {
        this.taskId = taskId;
        this.editor = editor;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                final EditorController controller = this.editor;
                final EditState state = controller.draft;

                // The blink reposts itself only while dirty and active stay true. Once either is
                // false the loop stops until something posts it again.
                if (state.dirty && state.active) {

                    state.caretVisible = !state.caretVisible;

                    controller.view.invalidate();

                    // Toggling every 500 ms gives one full on/off caret cycle per second.
                    controller.mainHandler.postDelayed(this, 500L);
                }
                break;
            // Every id other than 0 does the same thing.
            case 1:
                this.editor.updateCaretBounds();
                break;
            case 2:
                this.editor.updateCaretBounds();
                break;
            default:
                this.editor.updateCaretBounds();
                break;
        }
    }
}
