// Stand-in for the Adjust attribution SDK (com.adjust.sdk:adjust-android): its async task runs
// doInBackground on a background thread and hands the result to onPostExecute on the main thread.

package com.adjust.sdk.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskExecutor<Params, Result> {
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    protected abstract Result doInBackground(Params[] params);

    public void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final AsyncTaskExecutor<Params, Result> execute(Params... params) {
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Result result = doInBackground(params);
            handler.post(() -> onPostExecute(result));
        });
        return this;
    }
}
