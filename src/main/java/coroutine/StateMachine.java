package coroutine;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * Owner of a suspending process that runs under one lock (ProcessContinuation keeps the lock and
 * the input across the suspension).
 */
public final class StateMachine {
    public final Mutex lock = MutexKt.Mutex(false);

    /** Re-entry after suspension: releases the lock held over it and answers the received value. */
    public Object resume(ProcessContinuation continuation) {
        Mutex held = continuation.state;
        continuation.state = null;
        if (held != null && held.isLocked()) {
            held.unlock(null);
        }
        return continuation.result;
    }
}
