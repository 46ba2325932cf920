package app.model;

/**
 * Switches the document screen to a mode once a confirmation or a leave request lets it. Kind 0
 * ends requestMode's pending request and kind 2 the exit confirmation's lock before switching;
 * kind 1 (the redact action) only switches.
 */
public final class ViewModeChange implements Runnable {
    public final DocumentModeController controller;
    public final ToolMode mode;
    public final int kind;

    public ViewModeChange(DocumentModeController controller, ToolMode mode, int kind) {
        this.controller = controller;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            controller.actionPending = false;
        } else if (kind == 2) {
            controller.locked = false;
        }
        controller.switchMode(mode);
    }
}
