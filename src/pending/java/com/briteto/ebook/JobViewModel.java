package com.briteto.ebook;

public final class JobViewModel extends com.facebook.appevents.g_2 {
    public t00.o1_2 job;

    public JobViewModel() {
    }

    @Override
    public final void j() {
        t00.g1_2 cancelableJob = this.job;
        if (cancelableJob != null) {
            // Cancel with no cause, then drop the reference so that repeated calls do nothing.
            cancelableJob.b(null);
        }
        this.job = null;
    }
}
