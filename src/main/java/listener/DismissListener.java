package listener;

import app.comment.CommentController;
import app.sheet.DismissReason;

/**
 * Dismissal of a sheet that CommentController opened (kind 2). Only the sheet opened last, whose
 * token is still the controller's generation, clears the controller's sheet and completes the
 * dismissal; an older sheet's late dismissal changes nothing.
 */
public final class DismissListener implements app.sheet.DismissListener {
    public final CommentController controller;
    public final long token;
    public final int kind;

    public DismissListener(CommentController controller, long token, int kind) {
        this.controller = controller;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void onDismissed(DismissReason reason) {
        if (controller.generation != token) {
            return;
        }
        controller.primaryGesture = null;
        controller.currentRequest = null;
        controller.onSheetDismissed(reason);
    }
}
