package filescan;

import android.os.FileObserver;
import android.util.Log;

import com.briteto.pdfreader.pdfviewer.notification.handleNewFile.HandleNewFileService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Follow-up work of HandleNewFileService, run on the io scheduler. Kind 0 comes right after the
 * service starts, kind 1 after a new-file notification was posted: both (re)arm every folder
 * observer of the service's FileScanner, so watching goes on (as FileObserverWorker resumes
 * watching after its notification). Answers whether any folder is being watched.
 */
public final class ScanCallable implements Callable<Boolean> {
    public final HandleNewFileService service;
    public final int kind;

    public ScanCallable(HandleNewFileService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public final Boolean call() {
        FileScanner scanner = service.fileScanner;
        if (scanner == null) {
            return false;
        }
        ArrayList<FileObserver> observers;
        synchronized (scanner.observers) {
            observers = new ArrayList<>(scanner.observers);
        }
        for (FileObserver observer : observers) {
            observer.startWatching();
        }
        Log.e("xxx", (kind == 0 ? "started: " : "notified: ") + observers.size() + " folders watched under " + scanner.root);
        return !observers.isEmpty();
    }
}
