package app.dispatch;

import java.util.ArrayDeque;

import app.annotation.AnnotationSnapshot;
import app.annotation.BooleanTask;
import app.annotation.FormWidgetManager;
import app.form.FormValues;
import app.listener.SearchCache;

/**
 * Form-widget edit host of a PdfEditorSession: the widget manager (primary), the editing helper
 * (secondary), the lock shared with the document (tertiary), and the redo (quaternary) and undo
 * (extra) deques of widget edits, which are changed only under that lock.
 */
public final class EzTaskHost {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final ArrayDeque quaternary = new ArrayDeque();
    public final ArrayDeque extra = new ArrayDeque();
    /** As a TokenStore's pending store: its "first!second" entries, head first, locked on itself. */
    public final ArrayDeque queue = new ArrayDeque();

    public EzTaskHost(Object forms, Object editing, Object lock) {
        this.primary = forms;
        this.secondary = editing;
        this.tertiary = lock;
    }

    /** As a PageEditController's page tools: the text layout, edit queue and task dispatcher beside view, host and state. */
    public Object layout;
    public Object editQueue;
    public Object tasks;

    public EzTaskHost(Object view, Object host, Object state, Object layout, Object editQueue, Object tasks) {
        this(view, host, state);
        this.layout = layout;
        this.editQueue = editQueue;
        this.tasks = tasks;
    }

    /**
     * Applies an edit to the widget keyed by page and generation while holding the lock. False when
     * no such widget exists or the edit is refused. The edit is a BooleanTask, or a SearchCache
     * carrying the field values to write.
     */
    public boolean applyIfPresent(int page, int generation, Object edit) {
        synchronized (tertiary) {
            FormWidgetManager forms = (FormWidgetManager) primary;
            if (forms.findWidget(page, generation) == null) {
                return false;
            }
            if (edit instanceof SearchCache) {
                SearchCache cache = (SearchCache) edit;
                return forms.updateProperties(cache.pageNumber, cache.generation, (FormValues) cache.fieldEdit);
            }
            return ((BooleanTask) edit).run();
        }
    }

    /**
     * Undoes the newest widget edit, a resize (kind 3) recorded as (kind, page, generation, bounds
     * before, bounds after): the widget gets back its bounds from before, and the snapshot moves
     * onto the redo deque. False when nothing is left to undo or the widget refuses the bounds.
     */
    public boolean undo() {
        synchronized (tertiary) {
            AnnotationSnapshot snapshot = (AnnotationSnapshot) extra.peek();
            if (snapshot == null || !((FormWidgetManager) primary).resizeWidget(snapshot.annotationType, snapshot.state, snapshot.bounds)) {
                return false;
            }
            quaternary.push(extra.pop());
            return true;
        }
    }

    /** Drops the widget edit history, as after the document was reloaded. */
    public void reset() {
        synchronized (tertiary) {
            quaternary.clear();
            extra.clear();
        }
    }
}
