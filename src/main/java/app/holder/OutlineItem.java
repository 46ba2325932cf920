package app.holder;

/**
 * One node of the document outline; {@code depth} encodes the hierarchy.
 */
public final class OutlineItem {

    public final int depth;

    public final String title;

    public final int page;

    /**
     * A null title becomes "". depth and page are stored without range checks.
     */
    public OutlineItem(int depth, String title, int page) {
        this.depth = depth;
        this.title = title == null ? "" : title;
        this.page = page;
    }

    @Override
    public final String toString() {
        return "PdfOutlineItem{depth=" + depth + ", page=" + page + ", title='" + title + '\'' + '}';
    }
}
