package database;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * Tracks one object for the cleaner thread: once the object is unreachable the reference reaches
 * the queue, and the thread runs cleanup if it can still remove the reference from registry.
 */
public final class CleanupReference extends PhantomReference<Object> {
    public final Set registry;
    public final Runnable cleanup;

    public CleanupReference(Object referent, ReferenceQueue queue, Set registry, Runnable cleanup) {
        super(referent, queue);
        this.registry = registry;
        this.cleanup = cleanup;
    }
}
