package app.dispatch;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;

import app.annotation.UndoEntry;
import app.comment.CommentController;
import app.comment.TextListener;
import app.model.CommentItem;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.PdfEditorSession;
import app.state.AnnotationManager;

/**
 * Holder of a record header's parts, as MathUtils.readHeader fills it: the base (primary), the
 * CRC bytes (secondary), the data type bytes (tertiary), the level or identifier bytes (extra),
 * and the task whose count, length and value take the trailing fields (quaternary).
 * Kind 19 is the reply composer of a comment thread (app.home.ActionClickListener): its text
 * becomes a reply to the comment (quaternary) through the controller (primary).
 */
public final class TaskHost implements TextListener {
    public Object primary;
    public Object secondary;
    public Object tertiary;
    public Object extra;
    public Object quaternary;

    public TaskHost(Object primary, Object secondary, Object tertiary, Object extra, Object quaternary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.quaternary = quaternary;
    }

    public int kind;

    public TaskHost(Object primary, Object secondary, Object tertiary, Object extra, Object quaternary, int kind) {
        this(primary, secondary, tertiary, extra, quaternary);
        this.kind = kind;
    }

    /** Posts the reply as an undoable add (as UndoEntry kind 3 recreates it), then shows the thread again. */
    @Override
    public void onTextChanged(String text) {
        CommentController controller = (CommentController) primary;
        CommentItem item = (CommentItem) quaternary;
        if (controller.host == null) {
            return;
        }
        DocumentActivity activity = ((DocumentCallbacks) controller.host).activity;
        PdfEditorSession session = (PdfEditorSession) activity.document;
        if (session != null) {
            AnnotationManager annotations = (AnnotationManager) session.services.first;
            String parent = annotations.getAnnotationName(item.id);
            String reply = parent == null ? null : session.core.addCommentReply(item.pageIndex, parent, text);
            if (reply != null) {
                if (PdfCore.isCosAvailable()) {
                    session.core.setIrtReply(item.pageIndex, reply, parent);
                }
                session.annotationHistory.recordAdd(item.pageIndex, annotations.getAnnotationId(reply),
                        new UndoEntry(3, item.pageIndex, null, null, null, null, text, parent, null, 0.0F, 0, null, null, null));
                if (activity.pagerView != null) {
                    activity.pagerView.invalidatePage(item.pageIndex);
                }
            }
        }
        controller.showGroup(item);
    }
}
