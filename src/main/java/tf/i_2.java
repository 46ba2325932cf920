package tf;

/** States of the sequential executor tf.j_2: no worker, a worker queued on the delegate, a worker draining. */
public enum i_2 {
    IDLE,
    QUEUING,
    RUNNING
}
