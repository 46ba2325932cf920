package watcher;

/**
 * Told of each event of a watched folder: the FileObserver event value and the path inside
 * the folder, joined to the folder (FileObserverWorker).
 */
public interface FileEventListener {
    void onFileEvent(int event, String path);
}
