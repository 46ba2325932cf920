package pdf.editor.ui;

import app.editor.EditController;
import app.listeners.TranslationRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/** Submits IO work to an {@link EditController} together with a result callback. */
public final class TaskSubmitter {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final EditController executor;

    public TaskSubmitter(EditController executor) {
        if (executor == null) throw new IllegalArgumentException("executor must not be null");
        this.executor = executor;
    }

    /** Submits an IO callable; returns false when cancelled, else the executor's answer. */
    public final boolean submit(IoCallable task, ResultCallback onResult) {
        // Once cancelled is set, nothing is enqueued and onResult is never called.
        if (cancelled.get()) return false;
        PdfCallbackAdapter toRun = new PdfCallbackAdapter(task);
        TranslationRequest cb = new TranslationRequest(this, onResult, 13);
        return executor.enqueueTask(toRun, cb);
    }
}
