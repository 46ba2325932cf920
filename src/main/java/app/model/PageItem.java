package app.model;

/**
 * One page of the manage-pages list: its index in the document and the rotation the user gave it.
 */
public final class PageItem {
    public final int pageIndex;
    public int rotation;

    public PageItem(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
