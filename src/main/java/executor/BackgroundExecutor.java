/*
 * A static initializer builds one shared thread pool and a main-thread Handler. Background work
 * can then run on the pool and post results back to the UI thread through these two fields.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BackgroundExecutor {
    public static final Handler mainHandler;
    public static final ThreadPoolExecutor executor;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        NumberedThreadFactory tf = new NumberedThreadFactory(0);


        RejectedExecutionHandler rejectedHandler = new DiscardingRejectionHandler();


        // Up to 5 tasks can wait in the queue. The first task starts the core thread, the next
        // five queue, a seventh starts the second thread, and an eighth arriving then goes to the
        // rejection handler, which drops it.
        LinkedBlockingQueue<Runnable> lbq = new LinkedBlockingQueue<>(5);
        ThreadPoolExecutor tpe = new ThreadPoolExecutor(1, 2, 30L, TimeUnit.SECONDS, lbq, tf, rejectedHandler);
        // Lets even the single core thread exit after 30 idle seconds, so the pool can shrink to
        // no threads at all.
        tpe.allowCoreThreadTimeOut(true);

        executor = tpe;

    }
}
