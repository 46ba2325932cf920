package events;

/** EventBus event: a file was picked for ConvertActivity to queue for conversion. */
public final class FileEvent {
    private final String path;

    public FileEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
