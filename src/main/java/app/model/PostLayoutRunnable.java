package app.model;

/**
 * Runs on the document screen's controller after a choice or a layout pass. Kind 0 drops the exit
 * confirmation's lock, kind 1 ends requestMode's pending request, kind 2 refreshes the chrome.
 */
public final class PostLayoutRunnable implements Runnable {
    public final DocumentModeController controller;
    public final int kind;

    public PostLayoutRunnable(DocumentModeController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                controller.locked = false;
                break;
            case 1:
                controller.actionPending = false;
                break;
            default:
                controller.refreshChrome();
                break;
        }
    }
}
