/*
 * Pager view tied to a DocumentActivity. It resets its pages on any size change and toggles the
 * reading toolbar on a centre tap. For each page shown, it clears a search cache from another
 * page, reports progress and refreshes the chrome.
 */
package app.pdf.editor;

import app.listener.SearchCache;
import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.core.common.ReadingToolbarState;

public final class ReadingLayoutHost extends PdfPagerView {
    public final DocumentActivity activity;

    /**
     * act is kept as the activity whose modes and chrome are read; context goes only to the
     * superclass.
     */
    public ReadingLayoutHost(DocumentActivity act, DocumentActivity context) {
        super(context);
        activity = act;
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldW, int oldH) {
        resetPages();
    }

    @Override
    public final void onCenterTap() {
        // A centre tap toggles the toolbar only when no direct-edit, annotate, form-preparing,
        // pages or form-filling (signing) mode is active.
        if (!activity.directEditMode && !activity.annotateMode && !activity.prepareFormMode && !activity.pagesMode && !activity.fillFormMode) {
            ChromeLayoutManager layout = activity.chrome;
            if (layout != null) {
                ToolbarOffsetHelper fader = layout.toolbarFader;
                ReadingToolbarState state = (ReadingToolbarState) fader.toolbarState;
                // The visibility from before the toggle is the value passed on, so the fader
                // receives the old state.
                boolean visible = state.isVisible();
                state.toggle();
                fader.setToolbarVisible(visible);
            }
        }
    }

    @Override
    public final void onPageShown(int page) {
        // Nothing runs until a document is open.
        if (activity.document != null) {
            SearchCache sc = SearchCache.current;
            // A search cache for another page is dropped and the page settings are refreshed; a
            // cache for the shown page is kept.
            if (sc != null && sc.pageIndex != page) {
                SearchCache.current = null;
                refreshPageSettings();
            }
            DisplayedPageCallback callback = displayedPageListener;
            if (callback != null) {
                // Progress goes to the activity held by the listener, which must be a
                // DocumentPageInsetsListener or the cast fails.
                DocumentActivity.reportPageProgress(((DocumentPageInsetsListener) callback).activity, page);
            }
            ChromeLayoutManager layout = activity.chrome;
            if (layout != null) {
                layout.refreshLayout();
            }
        }
    }
}
