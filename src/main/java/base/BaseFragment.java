package base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background worker of an AnnotationHistory key store (its third constructor argument): its
 * handler runs the key-map write tasks one after another on one thread.
 */
public final class BaseFragment {
    public final Handler handler = new Handler();

    public static final class Handler {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();

        public void dispatch(Runnable task) {
            executor.execute(task);
        }
    }
}
