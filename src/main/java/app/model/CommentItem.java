package app.model;

/**
 * One comment of the document's comment list: the page it is on, its annotation id, its text and
 * annotation type. parentId is the id of the comment it answers, 0 for a root comment.
 */
public final class CommentItem {
    public final int pageIndex;
    public final int id;
    public final String text;
    public final int type;
    public int parentId;

    public CommentItem(int pageIndex, int id, String text, int type) {
        this.pageIndex = pageIndex;
        this.id = id;
        this.text = text;
        this.type = type;
    }
}
