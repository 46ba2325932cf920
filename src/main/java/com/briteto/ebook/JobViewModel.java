/*
 * Holds one coroutine Job for the ViewModel's lifetime; onCleared cancels it, if one is set, with
 * no cause and then drops the reference.
 */
package com.briteto.ebook;

public final class JobViewModel extends androidx.lifecycle.ViewModel {
    public kotlinx.coroutines.Job job;

    public JobViewModel() {
    }

    @Override
    public final void onCleared() {
        kotlinx.coroutines.Job cancelableJob = this.job;
        if (cancelableJob != null) {
            cancelableJob.cancel((java.util.concurrent.CancellationException) null);
        }
        this.job = null;
    }
}
