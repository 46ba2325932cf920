package app.observer;

import android.os.FileObserver;

import java.io.File;

import watcher.FileEventListener;

/**
 * Watches one folder for FileObserverWorker and hands each event to the listener with the event
 * value alone (flag bits such as IN_ISDIR masked off) and the file's path joined to the folder.
 */
public final class BaseFragment extends FileObserver {
    public final String folder;
    public final FileEventListener listener;

    public BaseFragment(String folder, FileEventListener listener) {
        super(folder);
        this.folder = folder;
        this.listener = listener;
    }

    @Override
    public void onEvent(int event, String path) {
        listener.onFileEvent(event & ALL_EVENTS, path == null ? null : new File(folder, path).getPath());
    }
}
