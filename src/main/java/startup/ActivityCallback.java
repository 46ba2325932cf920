package startup;

import app.dispatch.AppHelper;

/**
 * Runnable of the start path, chosen by kind. Kind 9 runs on its own thread at start (App): it
 * schedules the next queued conversion, which waits on the work status query.
 */
public final class ActivityCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((AppHelper) target).scheduleNextConversion();
                break;
            default:
                break;
        }
    }
}
