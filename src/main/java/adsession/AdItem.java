package adsession;

/**
 * An ad's measurement session: its configuration (who records impressions) and whether it has
 * been started and finished.
 */
public final class AdItem {

    /** The settings a session is made with. */
    public static final class Configuration {
        public final ImpressionSource impressionSource;

        public Configuration(ImpressionSource impressionSource) {
            this.impressionSource = impressionSource;
        }
    }

    public final Configuration configuration;
    private boolean started;
    private boolean finished;

    public AdItem(Configuration configuration) {
        this.configuration = configuration;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isFinished() {
        return finished;
    }

    /** Starts the session once; a finished session stays finished. */
    public void start() {
        started = true;
    }

    public void finish() {
        finished = true;
    }
}
