// Stand-in for the crash reporter's controller (Firebase Crashlytics is not served). No crash
// reporter is bundled, so no report is ever stored: there is no pending work and nothing to send,
// and each task completes at once.

package crash;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AnnotationStore {
    public final ReportManager reportManager = new ReportManager();
    public final Worker worker = new Worker();
    /** Completed once the cached reports were handled at start-up. */
    public final TaskCompletionSource<Void> reportsSent = new TaskCompletionSource<>();

    public static Task<Void> startPendingWork(AnnotationStore store) {
        return Tasks.forResult(null);
    }

    public static final class ReportManager {
        /** Sends the stored reports, of which there are none; a null session id means all. */
        public Task<Void> sendReports(String sessionId, Executor executor) {
            return Tasks.forResult(null);
        }
    }

    public static final class Worker {
        public final Executor executor = Executors.newSingleThreadExecutor();
    }
}
