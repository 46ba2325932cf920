package app.refs;

import app.cache.ReferenceReaper;

import java.lang.ref.WeakReference;

/** A weak reference that a {@link ReferenceReaper} cleans up once its object is collected. */
public final class TrackedReference extends WeakReference<Object> {
    public final Runnable onCollected;

    public TrackedReference(Object referent, ReferenceReaper reaper, Runnable onCollected) {
        super(referent, reaper.referenceQueue);
        this.onCollected = onCollected;
    }
}
