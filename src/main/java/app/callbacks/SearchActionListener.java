/*
 * Reacts to the keyboard action key in three kinds of search field, selected by the action code.
 * It runs the activity's search, resubmits a SearchView query, or calls navigateSearch(1) on the
 * top bar's listener.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.briteto.pdfreader.pdfviewer.AppActivityHandle;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;

import app.model.DocumentModeController;
import app.toolbar.SearchListener;

public final class SearchActionListener implements TextView.OnEditorActionListener {
    public final int action;
    /**
     * Must be an AppActivityHandle for action 0, a SearchView for action 1 and a
     * ChromeSearchTopBar otherwise, or the cast throws.
     */
    public final KeyEvent.Callback owner;

    public SearchActionListener(KeyEvent.Callback callback, int action) {
        this.action = action;
        this.owner = callback;
    }
    
    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.action) {
            case 0:
                if (actionId == 6) {
                    AppActivityHandle.performSearch((AppActivityHandle) this.owner);
                }
                return false;
            // Every action id resubmits here. setQuery with submit set to true passes the current
            // query to the SearchView's submit listener.
            case 1:
                ((SearchView) this.owner).setQuery(((SearchView) this.owner).getQuery(), true);
                return true;
            default:
                // Id 3 is IME_ACTION_SEARCH. The listener is cast to DocumentModeController, and
                // the action is consumed even when no listener is set.
                if (actionId == 3) {
                    SearchListener searchListener = ((ChromeSearchTopBar) this.owner).listener;
                    if (searchListener != null) {
                        ((DocumentModeController) searchListener).navigateSearch(1);
                    }
                    return true;
                }
                return false;
        }
    }
}
