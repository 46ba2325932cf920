/*
 * Hands jobs, wrapped with their keys, to an EditController queue. Through the pending slot, only
 * one CREATE task can be reserved at a time. The closed flag is checked both before and after
 * reserving, so no reservation is left behind after closing.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdResult;
import app.editor.EditController;
import app.forms.EditAction;
import app.state.TaggedHandler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class TaskRunner {

    public final EditController executor;
    public final AtomicBoolean closed = new AtomicBoolean();
    public final AtomicReference<TaskKey> pending =
            new AtomicReference<TaskKey>();

    public TaskRunner(@NonNull EditController executor) {
        if (executor == null) throw new IllegalArgumentException("executor must not be null");
        this.executor = executor;
    }

    public final boolean submit(@Nullable TaskKey key, @NonNull final Job job,
                          @NonNull final ResultListener listener) {
        // A null key or a closed runner rejects the job at once, leaving pending untouched.
        if (key == null || closed.get()) return false;
        final TaskKey creatingKey = key.kind == EditAction.CREATE ? key : null;
        if (creatingKey != null) {
            boolean reserved;
            // Loops until it claims the empty slot or finds another key in it.
            do {
                reserved = pending.compareAndSet(null, creatingKey);
            } while (!reserved && pending.get() == null);
            // Another creation is already pending.
            if (!reserved) return false;
        }
        if (closed.get()) {
            clearPending(creatingKey);
            return false;
        }
        final boolean[] submitted = new boolean[1];
        try {
            submitted[0] = executor.enqueueTask(new TaggedHandler(key, job,
                            4),
                    new AdResult(7, this, creatingKey, listener));
        } finally {
            // If enqueueTask returns false or throws, the reservation is released so later CREATE
            // tasks are not blocked.
            if (!submitted[0]) clearPending(creatingKey);
        }
        return submitted[0];
    }

    public final void clearPending(@Nullable TaskKey key) {
        // Clears the slot only while it still holds this exact key; if another key has taken it,
        // the slot is left alone.
        if (key != null) while (!pending.compareAndSet(key, null)) if (pending.get() != key) break;
    }
}
