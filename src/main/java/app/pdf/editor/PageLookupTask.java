/*
 * Background job that works on the page and generation held in a TaskKey. It first submits an
 * AnnotationCheckTask to the session's EzTaskHost through applyIfPresent. Only if that returns
 * true does it read the page's widget from the PdfEditorSession and convert it with
 * NativeLookup.toFormField. mode only becomes the last AnnotationCheckTask argument: 0 for mode 0,
 * and 1 for any other value.
 */
package app.pdf.editor;

import app.revenue.NativeLookup;
import app.annotation.AnnotationCheckTask;
import app.dispatch.EzTaskHost;
import app.task.Job;
import app.task.TaskKey;

public final class PageLookupTask implements Job {
    public final int mode;
    public final DocumentEngine repository;
    public final TaskKey session;
    public final String query;

    public PageLookupTask(DocumentEngine repository, TaskKey session, String query, int mode) {
        this.mode = mode;
        this.repository = repository;
        this.session = session;
        this.query = query;
    }

    @Override // app.task.Job
    public final Object run() {
        switch (this.mode) {
            case 0:
                TaskKey key = this.session;
                int pageNumber = key.pageNumber;
                int generation = key.generation;
                // The repository must be a PdfEditorSession, or the cast throws
                // ClassCastException.
                PdfEditorSession editor = (PdfEditorSession) this.repository;
                EzTaskHost host = editor.jobs;
                // A false result from applyIfPresent makes the job return null without reading the
                // widget, so the caller cannot tell it apart from a widget that converts to null.
                if (!host.applyIfPresent(pageNumber, generation, new AnnotationCheckTask(host, pageNumber, generation, this.query, 0))) {
                    return null;
                }
                return NativeLookup.toFormField(pageNumber, editor.getWidget(pageNumber, generation));
            default:
                TaskKey key2 = this.session;
                int pageNumber2 = key2.pageNumber;
                int generation2 = key2.generation;
                PdfEditorSession editor2 = (PdfEditorSession) this.repository;
                EzTaskHost host2 = editor2.jobs;
                if (!host2.applyIfPresent(pageNumber2, generation2, new AnnotationCheckTask(host2, pageNumber2, generation2, this.query, 1))) {
                    return null;
                }
                return NativeLookup.toFormField(pageNumber2, editor2.getWidget(pageNumber2, generation2));
        }
    }
}
