package app.pdf2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

import threading.LooperCallback;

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
        LooperCallback callback = new LooperCallback(this, 1);
        // handler is assigned before the latch opens, so a thread released by ready sees it.
        this.handler = new Handler(myLooper, callback);
        this.ready.countDown();
        int threadPriority = this.priority;
        if (threadPriority != -1000) {
            android.os.Process.setThreadPriority(threadPriority);
        }
        Looper.loop();
    }
}
