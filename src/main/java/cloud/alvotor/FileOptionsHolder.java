package cloud.alvotor;

/**
 * Holds the screen whose file list a posted options task refreshes: AdTaskRunner kind 20 has the
 * host (a DocumentPickActivity) query its files again.
 */
public final class FileOptionsHolder {
    public final Object host;

    public FileOptionsHolder(Object host) {
        this.host = host;
    }
}
