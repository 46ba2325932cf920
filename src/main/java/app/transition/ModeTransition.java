package app.transition;

import java.util.EnumMap;

import app.model2.DocumentModeController;
import app.model2.ModeHost;
import app.model2.ToolMode;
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
            EnumMap<?, ?> hosts = (EnumMap<?, ?>) c.listeners.getTarget();
            ModeHost old = (ModeHost) hosts.get(from);
            if (old != null) {
                old.detach(c.editContainer, c.overlayContainer);
            }
            c.modeState.primary = to;
            ModeHost next = (ModeHost) hosts.get(to);
            if (next != null) {
                next.attach(c.host, c.editContainer, c.overlayContainer, c.viewportAdapter);
            }
        }
        c.dock.setActiveMode((ToolMode) c.modeState.primary);
        c.refreshChrome();
    }
}
