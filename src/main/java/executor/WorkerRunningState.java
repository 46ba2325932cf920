package executor;

/** States of the sequential executor executor.SequentialExecutor: no worker, a worker queued on the delegate, a worker draining. */
public enum WorkerRunningState {
    IDLE,
    QUEUING,
    RUNNING
}
