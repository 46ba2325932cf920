package app.transition;

import app.model.DocumentModeController;
import app.model.ToolMode;
import result.CompletionCallback;

/**
 * One switch of the document screen from one mode to another, started by switchMode. The mode
 * being left completes it: true swaps the modes' views and the chrome over, false keeps the old
 * mode. A transition whose id is no longer the controller's latest does nothing.
 */
public final class ModeTransition implements CompletionCallback {
    public final DocumentModeController controller;
    public final long id;
    public final ToolMode from;
    public final ToolMode to;

    public ModeTransition(DocumentModeController controller, long id, ToolMode from, ToolMode to) {
        this.controller = controller;
        this.id = id;
        this.from = from;
        this.to = to;
    }

    @Override
    public void complete(boolean done) {
        DocumentModeController c = controller;
        if (c.transitionId != id) {
            return;
        }
        c.transitioning = false;
        if (done) {
            // The mode state's switch detaches the old mode, ends its editing and attaches the new one.
            c.modeState.setMode(to);
            return;
        }
        c.dock.setActiveMode((ToolMode) c.modeState.primary);
        c.refreshChrome();
    }
}
