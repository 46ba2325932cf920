package sorting;

import app.ads3.AppLifecycleTracker;

/**
 * Runnable tasks chosen by kind. Kind 11 is the action that App installs in
 * ExternalOpenAdsBridge: it runs just before the app hands over to another app (picker, share,
 * print), so that the return from it shows no app-open ad.
 */
public final class InitTimeoutTask implements Runnable {
    public final int kind;

    public InitTimeoutTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
                AppLifecycleTracker.skipNextStart = true;
                break;
            default:
                break;
        }
    }
}
