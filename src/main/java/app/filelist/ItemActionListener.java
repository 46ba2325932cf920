package app.filelist;

/**
 * Receives the click and menu events for one file item.
 */
public interface ItemActionListener {

    /**
     * Called for a click action on an item
     *
     * @param file A PdfFileItem object file
     */
    void onItemClicked(PdfFileItem file);

    /**
     * Called for a menu action on an item
     *
     * @param file A PdfFileItem object file
     */
    void onItemMenuOpened(PdfFileItem file);
}
