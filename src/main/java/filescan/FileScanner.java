package filescan;

import android.os.FileObserver;

import java.io.File;
import java.util.ArrayList;

import app.heartbeat.HeartBeatStore;

/**
 * Watches a folder tree for files that are created in it or moved into it, from construction on,
 * and hands each event with the file's full path to the store (HeartBeatStore.onFileEvent, which posts the
 * new-file notification). Hidden folders are left out.
 */
public final class FileScanner {
    public static final int EVENTS = FileObserver.CREATE | FileObserver.MOVED_TO;

    public final String root;
    public final HeartBeatStore store;
    public final ArrayList<FileObserver> observers = new ArrayList<>();

    public FileScanner(String root, HeartBeatStore store) {
        this.root = root;
        this.store = store;
        watch(new File(root));
    }

    private void watch(File folder) {
        final String folderPath = folder.getAbsolutePath();
        FileObserver observer = new FileObserver(folderPath, EVENTS) {
            @Override
            public void onEvent(int event, String path) {
                if (path == null) return;
                File file = new File(folderPath, path);
                if ((event & FileObserver.CREATE) != 0 && file.isDirectory()
                        && !file.getName().startsWith(".")) {
                    watch(file);
                }
                store.onFileEvent(event & FileObserver.ALL_EVENTS, file.getAbsolutePath());
            }
        };
        synchronized (observers) {
            observers.add(observer);
        }
        observer.startWatching();
        File[] children = folder.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                watch(child);
            }
        }
    }
}
