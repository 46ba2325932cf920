package app.comment;

/**
 * Listener that an AnnotationToolbar reports its tool taps to; CommentController is the one that
 * handles them.
 */
public interface AnnotationToolListener {
}
