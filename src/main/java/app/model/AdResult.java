package app.model;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

/**
 * Thumbnail renderer of the pages sheet (kind 13): thumbnails of source are rendered one at a
 * time on executor, and each result is posted back through handler on the main thread.
 */
public final class AdResult {
    public final int kind;
    public Object source;
    public final Object executor;
    public final Object handler;

    public AdResult(int kind) {
        this.kind = kind;
        this.executor = Executors.newSingleThreadExecutor();
        this.handler = new Handler(Looper.getMainLooper());
    }
}
