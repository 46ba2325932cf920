/*
 * Bundles what a signing task and its sheet share into one object: sheet controllers and dialog
 * sessions in arrays, a form field, three AtomicBoolean flags, a task key, a dispatcher, a task
 * runner, the document engine and the activity.
 */
package app.pdf.editor;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.forms.FormField;
import app.sheet.SheetController;
import app.forms.FormSheetContent;
import app.state.DialogSession;
import app.state.TaggedDispatcher;
import app.task.TaskKey;
import app.task.TaskRunner;

public final class SignatureTaskParams {
    /**
     * The arrays and flags are stored by reference, not copied. A controller or session put into
     * slot 0 later, or a flag set elsewhere, is therefore seen through this object.
     */
    public final SheetController[] signers;
    public final FormField store;
    public final AtomicBoolean cancelled;
    public final AtomicBoolean finished;
    public final AtomicBoolean failed;
    public final TaggedDispatcher callbacks;
    public final TaskKey session;
    public final DialogSession[] listeners;
    public final TaskRunner config;
    public final DocumentEngine repository;
    public final Activity activity;

    public SignatureTaskParams(FormSheetContent[] entries, SheetController[] signers, FormField store, AtomicBoolean cancelled, AtomicBoolean finished, AtomicBoolean failed, TaggedDispatcher callbacks, TaskKey session, DialogSession[] listeners, TaskRunner config, DocumentEngine repository, Activity activity) {
        this.signers = signers;
        this.store = store;
        this.cancelled = cancelled;
        this.finished = finished;
        this.failed = failed;
        this.callbacks = callbacks;
        this.session = session;
        this.listeners = listeners;
        this.config = config;
        this.repository = repository;
        this.activity = activity;
    }
}
