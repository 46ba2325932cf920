/*
 * Menu bar for one page that turns a selected entry into a PageActionListener call carrying the
 * page last given to setSelectedPageIndex; entries 1 to 5 are rotate, duplicate, delete, extract
 * and replace.
 */
package app.pages;

import android.content.Context;

import app.sheet.LabeledDockBar;
import app.sheet.SelectionListener;

/**
 * The per-page action menu; forwards the chosen action for the selected page
 * to the listener.
 */
public final class PageMenuView extends LabeledDockBar
        implements SelectionListener {

    /**
     * Starts at 0 until set, so a selection made before setSelectedPageIndex acts on page 0.
     */
    public int selectedPage;
    public PageActionListener listener2;

    public PageMenuView(Context context) {
        super(context);
    }

    public void setSelectedPageIndex(int pageIndex) {
        this.selectedPage = pageIndex;
    }

    public void setListener(PageActionListener listener) {
        this.listener2 = listener;
    }

    @Override // app.sheet.SelectionListener
    public void onSelected(int position) {
        PageActionListener hits = listener2;
        // Position 0 and positions above 5 do nothing.
        if (hits == null) return;
        if (position == 1) hits.onRotate(selectedPage);
        else if (position == 2) hits.onDuplicate(selectedPage);
        else if (position == 3) hits.onDelete(selectedPage);
        else if (position == 4) hits.onExtract(selectedPage);
        else if (position == 5) hits.onReplace(selectedPage);
    }
}
