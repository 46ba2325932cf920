/*
 * Value key naming a task by id, page number, generation and EditAction kind; two keys are equal
 * only when all four match.
 */
package app.task;

import androidx.annotation.NonNull;

import app.forms.EditAction;

import java.util.Objects;

public final class TaskKey {

    public final long id;
    public final int pageNumber;
    public final int generation;
    @NonNull public final EditAction kind;

    public TaskKey(long id, int pageNumber, int generation, @NonNull EditAction kind) {
        this.id = id;
        this.pageNumber = pageNumber;
        this.generation = generation;
        // Rejects a null kind with a NullPointerException naming it, which equals and hashCode
        // rely on.
        this.kind = Objects.requireNonNull(kind, "kind");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TaskKey)) return false;
        final TaskKey key = (TaskKey) other;
        return this.id == key.id && this.pageNumber == key.pageNumber
                && this.generation == key.generation && this.kind == key.kind;
    }

    @Override
    public int hashCode() {
        // XORs the id's upper and lower 32 bits, then folds in the other fields with the usual
        // multiplier of 31.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + pageNumber;
        result = 31 * result + generation;
        result = 31 * result + kind.hashCode();
        return result;
    }
}
