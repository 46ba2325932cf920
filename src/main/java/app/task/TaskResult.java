/*
 * Holds a task's key, a cached flag and a possibly null result value.
 */
package app.task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TaskResult {

    @NonNull public final TaskKey key;

    public final boolean cached;

    @Nullable public final Object value;

    public TaskResult(@NonNull TaskKey key, boolean cached, @Nullable Object value) {
        this.key = key;
        this.cached = cached;
        this.value = value;
    }
}
