package app.cache;

import app.refs.TrackedReference;

import java.lang.ref.ReferenceQueue;

/** Run as MultiTaskRunnable kind 8 on its own thread: cleans up each tracked reference whose object was collected. */
public final class ReferenceReaper {
    public final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();

    public void cleanup(TrackedReference reference) {
        reference.onCollected.run();
    }
}
