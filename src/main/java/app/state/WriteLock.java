package app.state;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** Disk-cache write lock of one key, with the count of threads that hold or wait for it (TaskHolder kind 5). */
public final class WriteLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
