package coroutine;

/**
 * Owner of a suspending call that FlowContinuation re-enters: the call waits for one value and
 * answers it once resumed.
 */
public final class Pipeline {

    /** Re-entry after suspension: answers the value that the continuation received. */
    public Object resume(FlowContinuation continuation) {
        continuation.source = this;
        return continuation.result;
    }
}
