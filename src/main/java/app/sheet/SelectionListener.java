package app.sheet;

/** Receives the id of a selected item. */
public interface SelectionListener {

    /**
     * LabeledDockBar passes DockItem.itemId, and only for entries added as enabled.
     */
    void onSelected(int itemId);
}
