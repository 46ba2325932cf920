package app.result;

import android.os.AsyncTask;

import java.util.ArrayDeque;

import app.task.BaseAsyncTask;

/**
 * Runs the ad-view tasks one at a time: payload is the task in flight, pending the tasks queued
 * behind it. A finishing task clears payload and calls release, which starts the next one.
 */
public final class AdResult {
    public final ArrayDeque<BaseAsyncTask> pending = new ArrayDeque<>();
    public BaseAsyncTask payload;

    public void release() {
        BaseAsyncTask next = pending.poll();
        payload = next;
        if (next != null) {
            next.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
