package review;

import app.comment.CommentController;

/** Ties the comment list sheet to the CommentController that opened it (its tapped item opens there). */
public final class ReviewListener {
    public final CommentController controller;

    public ReviewListener(CommentController controller) {
        this.controller = controller;
    }
}
