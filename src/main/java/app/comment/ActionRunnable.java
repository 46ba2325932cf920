/*
 * Defers one CommentController step, chosen by an integer id, so it can be queued and run later;
 * requestExit, for example, hands id 0 to finishTool, which runs the step once the open sheet has
 * closed. Each id reads and changes the controller's public fields directly, so the step sees
 * whatever state the controller has when it runs, not when it was queued.
 */
package app.comment;

import com.briteto.pdfreader.pdfviewer.R;

import annotation.AnnotationCategory;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.EditorTool;
import app.pdf.editor.SignatureStore;
import app.handlers.MultiCallbackHolder;
import app.model.FormHost;
import result.CompletionCallback;
import app.callbacks4.MultiCallback;

/**
 * Runs a deferred {@link CommentController} action selected by id.
 */
public final class ActionRunnable implements Runnable {

    public final int actionId;
    public final CommentController owner;

    public ActionRunnable(CommentController controller, int id) {
        this.actionId = id;
        this.owner = controller;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 3 -> {
                CommentController c = this.owner;
                // showPopup has already attached or updated a sheet, so the check below holds only
                // when a sheet is now open, and the extra updateFrame swaps its frame once more.
                c.showPopup();
                if (c.container != null && c.primaryGesture != null) {
                    c.updateFrame(new CommentSheet(c.container.getContext(), new MultiCallback(c)));
                }
            }
            case 2 -> this.owner.showPopup();
            case 1 -> this.owner.submitComment();
            case 0 -> {
                CommentController c = this.owner;
                // Same fallback as in requestExit: when no prompt could be opened, the caller
                // waiting on pendingResult is cleared and then told false, so it is answered once.
                if (!c.submitComment()) {
                    CompletionCallback pal = c.pendingResult;
                    c.pendingResult = null;
                    if (pal != null) {
                        pal.complete(false);
                    }
                }
            }
            default -> {
                CommentController c = this.owner;
                c.restoreContextMenu();
                FormHost host = c.host;
                MultiCallback callback = new MultiCallback(c);
                DocumentCallbacks hostImpl = (DocumentCallbacks) host;
                MultiCallbackHolder wrapped = new MultiCallbackHolder(callback, 9);
                // Reset first so no earlier placement state leaks into this one, then arm the
                // store for a comment placement whose result goes to the wrapped callback.
                SignatureStore.reset();
                SignatureStore.active = true;
                SignatureStore.mode = AnnotationCategory.COMMENT;
                SignatureStore.signatureCallback = wrapped;
                hostImpl.activity.setToolMode(EditorTool.VirtualSignature);
                c.showHint(R.string.chrome_comment_place_note);
            }
        }
    }
}
