package app.pdf.editor;

import android.graphics.RectF;

/**
 * A comment-like annotation found while listing the document's comments: its page, id, text,
 * bounds, type and the id looked up from its author name.
 */
public final class CommentAnchor {
    public final int pageIndex;
    public final int annotationId;
    public final String text;
    public final RectF bounds;
    public final int type;
    public final int authorId;

    public CommentAnchor(int pageIndex, int annotationId, String text, RectF bounds, int type, int authorId) {
        this.pageIndex = pageIndex;
        this.annotationId = annotationId;
        this.text = text;
        this.bounds = bounds;
        this.type = type;
        this.authorId = authorId;
    }
}
