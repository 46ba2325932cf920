package app.pipeline;

import app.queue.SerialTaskQueue;

/** Posted as MultiTaskRunnable kind 4: puts its owner's work at the end of the owner's serial queue. */
public final class TaskPipeline {
    public final Owner owner;

    public TaskPipeline(Owner owner) {
        this.owner = owner;
    }

    /** Work and the queue that it runs on. */
    public static final class Owner {
        public final SerialTaskQueue queue;
        public final Runnable work;

        public Owner(SerialTaskQueue queue, Runnable work) {
            this.queue = queue;
            this.work = work;
        }
    }
}
