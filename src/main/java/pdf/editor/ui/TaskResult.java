package pdf.editor.ui;

/** Outcome of a task: its value, or the error it failed with. */
public final class TaskResult {
    public final Object value;
    public final Throwable error;

    public TaskResult(Object value, Throwable error) {
        this.value = value;
        this.error = error;
    }

    /**
     * Success depends only on error being null, so a null value can still be a success.
     */
    public final boolean isSuccess() {
        return error == null;
    }
}
