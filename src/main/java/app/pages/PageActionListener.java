package app.pages;

/**
 * Callback contract for user-driven page operations from the Pages sheet and
 * the page-actions menu.
 */
public interface PageActionListener {

    /** A thumbnail was tapped. */
    void onPageSelected(int pageIndex);

    /**
     * Thumbnail drag-reorder completed.
     *
     * @param newOrder Page order after the move.
     */
    void onOrderChanged(int fromIndex, int toIndex, int[] newOrder);

    /** Page-actions menu: rotate the page. */
    void onRotate(int pageIndex);

    /** Page-actions menu: duplicate the page. */
    void onDuplicate(int pageIndex);

    /** Page-actions menu: delete the page. */
    void onDelete(int pageIndex);

    /** Page-actions menu: extract the page. */
    void onExtract(int pageIndex);

    /** Page-actions menu: replace the page. */
    void onReplace(int pageIndex);
}
