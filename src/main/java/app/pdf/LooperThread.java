package app.pdf;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Starts itself from the constructor. Callers should await ready before reading handler.
 */
public final class LooperThread extends Thread {
    public volatile Handler handler = null;
    public final CountDownLatch ready = new CountDownLatch(1);

    // -1000 keeps the thread's default priority.
    public final int priority;

    public LooperThread(String name) {
        // This constructor always leaves the sentinel value, so run() never calls
        // setThreadPriority.
        this.priority = -1000;
        setName(name);
        start();
    }

    @Override
    public final void run() {
        Looper.prepare();
        Looper myLooper = Looper.myLooper();
        // handler is assigned before the latch opens, so a thread released by ready sees it. Only
        // Runnables are posted to it (PageLoader), so it needs no message callback.
        this.handler = new Handler(myLooper);
        this.ready.countDown();
        int threadPriority = this.priority;
        if (threadPriority != -1000) {
            android.os.Process.setThreadPriority(threadPriority);
        }
        Looper.loop();
    }
}
