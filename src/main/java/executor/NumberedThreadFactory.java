/*
 * Creates threads named from a counter owned by each factory. The kind, fixed at construction,
 * chooses the name prefix and how the thread is built. The int constructor backs the counter with
 * an AtomicInteger. The AtomicLong constructor sets kind 4, whose threads come from the JDK
 * default factory with the task wrapped in SafeRunnable.
 */
package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import tasks.SafeRunnable;

public final class NumberedThreadFactory implements ThreadFactory {
    public final Number counter;
    // Selects the thread naming scheme used by newThread
    public final int kind;

    public NumberedThreadFactory(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                counter = new AtomicInteger(0);
                return;
            case 2:
                counter = new AtomicInteger(0);
                return;
            case 3:
                counter = new AtomicInteger(0);
                return;
            default:
                // Kind 0 numbering starts at 1, so its first thread is ConcurrencyUtil#1. Kinds 1
                // to 3 start at 0.
                counter = new AtomicInteger(1);
                return;
        }
    }

    /**
     * The caller supplies the counter and it is not reset here, so numbering continues from the
     * counter's current value.
     */
    public NumberedThreadFactory(AtomicLong counter) {
        this.kind = 4;
        this.counter = counter;
    }

    @Override
    public Thread newThread(Runnable r) {
        switch (kind) {
            case 0:{
                // getAndIncrement returns the value from before the increment, so successive kind
                // 0 names run 1, 2, 3.
                return new Thread(r, "ConcurrencyUtil#" + ((AtomicInteger) counter).getAndIncrement());
            }
            case 1: {
                return new Thread(null, r, "ALOG_UP_" + ((AtomicInteger) counter).getAndIncrement());
            }

            case 2: {
                return new Thread(null, r, "ALOG_SA_" + ((AtomicInteger) counter).getAndIncrement());
            }
            case 3: {
                Thread thread = new Thread(r);
                thread.setName("arch_disk_io_" + ((AtomicInteger)counter).getAndIncrement());
                return thread;
            }
            default: {
                // The JDK default factory gives the thread its own pool-style name, which the next
                // statement replaces.
                Thread thread = Executors.defaultThreadFactory().newThread(new SafeRunnable(r));

                thread.setName("awaitEvenIfOnMainThread task continuation executor"
                              + ((AtomicLong) counter).getAndIncrement());

                return thread;
            }
        }
    }
}
