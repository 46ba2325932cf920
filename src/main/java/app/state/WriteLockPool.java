package app.state;

import java.util.ArrayDeque;

/** Spare write locks for reuse (TaskHolder kind 5: release offers at most 10 back). */
public final class WriteLockPool {
    public final ArrayDeque<WriteLock> pool = new ArrayDeque<>();
}
