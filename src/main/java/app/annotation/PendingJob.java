package app.annotation;

/** A job waiting in a PdfEditorSession's job queue, named by its id. */
public final class PendingJob {
    public long id;
}
