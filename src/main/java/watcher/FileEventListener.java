package watcher;

/**
 * Told of each event of a watched folder: the FileObserver event bits and the path relative to
 * the folder (FileObserverWorker).
 */
public interface FileEventListener {
    void onFileEvent(int event, String path);
}
