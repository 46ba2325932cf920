package actions;

import app.annotation4.SelectionState2;
import app.toolbar.ContextToolbarListener;

/**
 * The editor action bar's state as its buttons see it (ToolClickListener kind 7): the mode
 * controller that runs an action, and the selection snapshot that decides which actions are allowed.
 * A null controller means the bar is detached and taps do nothing.
 */
public final class ActionContext {
    public ContextToolbarListener controller;
    public SelectionState2 selection = SelectionState2.empty();

    /** Takes the editor's newest selection snapshot; null is kept as the empty selection. */
    public void setSelection(SelectionState2 snapshot) {
        selection = snapshot == null ? SelectionState2.empty() : snapshot;
    }
}
