/*
 * Receives the jobs from JobTable.loadAll, together with a boolean named fromCache.
 */
package app.jobqueue;

import java.util.ArrayList;

public interface JobLoadCallback {
    void onJobsLoaded(ArrayList jobs, boolean fromCache);
}
