package input;

import app.comment.TextListener;
import app.pdf.editor.DocumentEngine;
import com.briteto.pdf.viewer.DocumentActivity;

/**
 * The text the comment prompt returns. It reaches the commit only while the screen is still open
 * on the same document the prompt was opened for.
 */
public final class CommentInputCallback implements TextListener {
    public final DocumentActivity activity;
    public final DocumentEngine engine;
    public final int page;
    public final TextListener commit;
    public final int kind;

    public CommentInputCallback(DocumentActivity activity, DocumentEngine engine, int page, TextListener commit, int kind) {
        this.activity = activity;
        this.engine = engine;
        this.page = page;
        this.commit = commit;
        this.kind = kind;
    }

    @Override
    public void onTextChanged(String text) {
        if (activity.isFinishing() || activity.document != engine) {
            return;
        }
        commit.onTextChanged(text);
    }
}
