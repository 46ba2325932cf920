package remote;

import app.annotation.AnnotationHistory;

import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

/**
 * One delayed attempt of AnnotationHistory.scheduleFetchRetry: done once the stored template
 * version has reached the announced one, else the next attempt is scheduled with one attempt less.
 */
public final class FetchRetryTask implements Runnable {
    public final AnnotationHistory history;
    public final int attempts;
    public final long targetVersion;

    public FetchRetryTask(AnnotationHistory history, int attempts, long targetVersion) {
        this.history = history;
        this.attempts = attempts;
        this.targetVersion = targetVersion;
    }

    @Override
    public void run() {
        ConfigRealtimeHttpClient client = (ConfigRealtimeHttpClient) history.pdfCore;
        long stored = client.metadataClient.frcMetadata.getLong("last_template_version", 0L);
        if (stored < targetVersion) {
            history.scheduleFetchRetry(attempts - 1, targetVersion);
        }
    }
}
