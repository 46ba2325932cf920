/*
 * Reacts to text edits for several screens, with type choosing how target is cast and updated.
 * Types 1 to 4 and 7 store the query in a search fragment, run it through the adapter's filter and
 * swap the search icon. Type 6 passes a top search bar's query on to the document activity. Other
 * types clear an error, set the page-number start, toggle a button, run a find or refresh a
 * watermark. Types 0 and 5 act only in onTextChanged. A target whose class doesn't match its type
 * throws ClassCastException on the first edit.
 */
package popup;

import android.view.View;
import app.listener.SearchCache;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchViewText;

import com.briteto.lib.officeviewer.OfficeViewerActivity;
import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;

import app.pdf.editor.PdfPagerView;

import app.search.DocSearchFragment;
import app.search.XlsSearchFragment;
import app.search.PdfSearchFragment;
import app.search.SearchRecentFragment;

import app.databinding.PopupEnterFileNameBinding;
import app.databinding.SearchFileBinding;

import kotlin.text.StringsKt;

import app.sheet.PasswordDialog;

import app.pdf.home.WatermarkBaseFragment;
import app.pdf.home.WatermarkTextFragment;

import watermark.SearchState;
import app.pagenumber.PageNumberState;
import app.toolbar.SearchListener;
import app.model.DocumentModeController;
import search.SearchFragment;
import ui.binding.MultiLayoutBinding;

public final class EditTextWatcher implements TextWatcher {
    // Selects which screen's text handling this watcher performs on the target.
    public final int type;
    /**
     * Held as Object and cast in each callback, so the caller must pass the class that the chosen
     * type expects.
     */
    public final Object target;

    public EditTextWatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.type) {
            case 0:
                return;
            case 1:
                DocSearchFragment docSearchFragment = (DocSearchFragment) this.target;
                // The query is stored before filtering, so the fragment holds the latest text even
                // when the adapter has no filter. Filter.filter works asynchronously, so results
                // arrive after this returns.
                docSearchFragment.query = editable.toString();
                Filter docFilter = docSearchFragment.adapter.filter;
                if (docFilter != null) {
                    docFilter.filter(editable);
                }
                // An empty field shows the search icon and any text shows the close icon. For
                // example, typing "a" switches to close, and deleting it switches back to search.
                if (TextUtils.isEmpty(editable.toString())) {
                    docSearchFragment.binding.searchIcon.setImageDrawable(docSearchFragment.getResources().getDrawable(com.sysafen.ezteditor.feature.tools.R.drawable.ic_search));
                } else {
                    docSearchFragment.binding.searchIcon.setImageDrawable(docSearchFragment.getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
                return;
            case 2:
                // Same steps as type 1, on an XlsSearchFragment.
                XlsSearchFragment xlsSearchFragment = (XlsSearchFragment) this.target;
                xlsSearchFragment.query = editable.toString();
                Filter xlsFilter = xlsSearchFragment.adapter.filter;
                if (xlsFilter != null) {
                    xlsFilter.filter(editable);
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    xlsSearchFragment.binding.searchIcon.setImageDrawable(xlsSearchFragment.getResources().getDrawable(com.sysafen.ezteditor.feature.tools.R.drawable.ic_search));
                } else {
                    xlsSearchFragment.binding.searchIcon.setImageDrawable(xlsSearchFragment.getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
                return;
            case 3:
                // Same steps as type 1, on a PdfSearchFragment.
                PdfSearchFragment pdfSearchFragment = (PdfSearchFragment) this.target;
                pdfSearchFragment.query = editable.toString();
                Filter pdfFilter = pdfSearchFragment.adapter.filter;
                if (pdfFilter != null) {
                    pdfFilter.filter(editable);
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    pdfSearchFragment.binding.searchIcon.setImageDrawable(pdfSearchFragment.getResources().getDrawable(com.sysafen.ezteditor.feature.tools.R.drawable.ic_search));
                } else {
                    pdfSearchFragment.binding.searchIcon.setImageDrawable(pdfSearchFragment.getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
                return;
            case 4:
                // Same steps as type 1, on a SearchRecentFragment.
                SearchRecentFragment searchRecentFragment = (SearchRecentFragment) this.target;
                searchRecentFragment.query = editable.toString();
                Filter recentFilter = searchRecentFragment.adapter.filter;
                if (recentFilter != null) {
                    recentFilter.filter(editable);
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    searchRecentFragment.binding.searchIcon.setImageDrawable(searchRecentFragment.getResources().getDrawable(com.sysafen.ezteditor.feature.tools.R.drawable.ic_search));
                } else {
                    searchRecentFragment.binding.searchIcon.setImageDrawable(searchRecentFragment.getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
                return;
            case 5:
                return;
            case 6:
                ChromeSearchTopBar chromeSearchTopBar = (ChromeSearchTopBar) this.target;
                // While updatingQuery is set, the edit is ignored entirely: neither the listener
                // nor the bar's enabled state is touched.
                if (chromeSearchTopBar.updatingQuery) {
                    return;
                }
                SearchListener searchListener = chromeSearchTopBar.listener;
                if (searchListener != null) {
                    String query = editable.toString();
                    // The listener must be a DocumentModeController; any other SearchListener
                    // throws ClassCastException here.
                    DocumentModeController documentModeController = (DocumentModeController) searchListener;
                    DocumentActivity documentActivity = documentModeController.host.activity;
                    if (query == null) {
                        query = "";
                    }
                    // Only a changed query is stored. Retyping the same text leaves the activity's
                    // query and the cache untouched.
                    if (!query.equals(documentActivity.searchQuery)) {
                        documentActivity.searchQuery = query;
                        // A cached search for another query is discarded and the pages refreshed.
                        SearchCache searchCache = SearchCache.current;
                        // A cache holding the same query is kept, as is the case of no cache at
                        // all. For example, a cache for "cat" with a new query "cats" is cleared,
                        // and the pager is refreshed if it exists.
                        if (searchCache != null && !query.equals((String) searchCache.query)) {
                            SearchCache.current = null;
                            PdfPagerView pager = documentActivity.pagerView;
                            if (pager != null) {
                                pager.refreshPageSettings();
                            }
                        }
                    }
                    // Page progress is reset to zeros on every edit that reaches the listener,
                    // even when the query is unchanged.
                    documentActivity.notifyPageProgress(0, 0, 0);
                    documentModeController.searchBar.setSearchEnabled(query != null && (query.length() > 0));
                }
                ((ChromeSearchTopBar) this.target).setSearchEnabled(editable.length() > 0);
                return;
            case 7:
                // Same steps as type 1, on a SearchFragment.
                SearchFragment searchFragment = (SearchFragment) this.target;
                searchFragment.query = editable.toString();
                Filter searchFilter = searchFragment.adapter.filter;
                if (searchFilter != null) {
                    searchFilter.filter(editable);
                }
                if (TextUtils.isEmpty(editable.toString())) {
                    searchFragment.binding.searchIcon.setImageDrawable(searchFragment.getResources().getDrawable(com.sysafen.ezteditor.feature.tools.R.drawable.ic_search));
                } else {
                    searchFragment.binding.searchIcon.setImageDrawable(searchFragment.getResources().getDrawable(R.drawable.ic_baseline_close_24));
                }
                return;
            case 8:
                ((PasswordDialog) this.target).errorText.setVisibility(View.GONE);
                return;
            case 9:
                AddPageNumberActivity addPageNumberActivity = (AddPageNumberActivity) this.target;
                try {
                    // Only whole numbers in int range parse. Empty, non-numeric or overflowing
                    // text, such as "" or "3000000000", throws and is ignored below.
                    int parseInt = Integer.parseInt(editable.toString());
                    PageNumberState pageNumberState = addPageNumberActivity.pageNumberConfig;
                    // Values below 1 are clamped: "0" and "-5" both give 1, while "12" gives 12.
                    // Progress is shown only after a valid parse.
                    pageNumberState.startNumber = Math.max(parseInt, 1);
                    addPageNumberActivity.showProgress();
                    return;
                } catch (NumberFormatException unused) {
                    return;
                }
            case 10:
                MultiLayoutBinding multiLayoutBinding = (MultiLayoutBinding) this.target;
                ((TextView) multiLayoutBinding.first).setEnabled(!StringsKt.isBlank(String.valueOf(editable)));
                ((TextView) multiLayoutBinding.first).setAlpha(!StringsKt.isBlank(String.valueOf(editable)) ? 1.0f : 0.3f);
                return;
            case 11:
                ((OfficeViewerActivity) this.target).officeApplication.find(editable.toString());
                return;
            default:
                // Any type above 11 lands here, and the target must be a WatermarkTextFragment.
                // The text is trimmed before it is stored, so " Draft " becomes "Draft", and
                // getState() must return a SearchState.
                WatermarkBaseFragment watermarkBaseFragment = (WatermarkTextFragment) this.target;
                ((SearchState) watermarkBaseFragment.getState()).text = editable.toString().trim();
                watermarkBaseFragment.refreshWatermark();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.type) {
            case 0:
                ((PopupEnterFileNameBinding) this.target).tilName.setError(null);
                return;
            case 1:
            default:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            case 5:
                // For this type the target is the SearchView itself.
                SearchView searchView = (SearchView) this.target;
                Editable text = (Editable) searchView.getQuery();
                boolean isEmpty = TextUtils.isEmpty(text);
                // SearchView's own handler keeps the query, shows the submit button for a
                // non-empty query and the voice button for an empty one, updates the close button
                // and the submit area, and tells the query listener.
                SearchViewText.onTextChanged(searchView, charSequence);
                charSequence.toString();
                return;
        }
    }
}
