package app.pdf.editor;

/**
 * Host that opens a comment's detail when a page view's comment button is tapped.
 */
public interface CommentDetailHost {
}
