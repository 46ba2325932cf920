/*
 * Runnable that passes its stored ContextThemeWrapper to handle on its fileList target when run;
 * mode 0 and every other mode reach that same call.
 */
package app.async;

import androidx.appcompat.view.ContextThemeWrapper;

import app.files.fileList;

public final class DelayedCall implements Runnable {

    /**
     * Set once at construction and only read by the switch in run.
     */
    public final int mode;

    public final fileList target;
    public final ContextThemeWrapper payload;

    public DelayedCall(fileList target, ContextThemeWrapper payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {

        switch (mode) {
            case 0:
                target.handle(payload);
                break;
            default:
                target.handle(payload);
                break;
        }
    }
}
