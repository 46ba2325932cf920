/*
 * Turns clicks on the document viewer's top bar buttons into actions on the document. The action
 * index fixed at construction picks the branch: back, save, search, outline, reading mode, view
 * options, links, or the "more" mode for any other index. Each branch reads the bar's listener
 * when the click happens and does nothing while it is null. A non-null listener is always cast to
 * DocumentModeController, so a listener of any other type throws ClassCastException. Most branches
 * end with refreshChrome so the bar reflects the new state.
 */
package app.toolbar;

import app.chat.adapter.MultiTypeAdapter;
import app.holder.PageLink;
import app.model.DocumentModeController;
import app.model.LayoutMode;
import app.model.PresenterRef;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.EditorTool;
import app.pdf.editor.OutlineEntry;
import app.pdf.editor.PdfEditorSession;

import android.view.View;
import android.widget.Toast;

import callback.PanelCallback;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeViewTopBar;

import outline.OutlinePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Click listener for the buttons of {@link ChromeViewTopBar}.
 *
 * The {@code action} index selects which button was clicked; the work is done
 * on the bar's current {@link TopBarListener} when one is set.
 */
public final class ChromeTopBarClickListener implements View.OnClickListener {

    // ── Injected topbar state ─────────────────────────────────────────────────

    public final ChromeViewTopBar bar;
    /**
     * Picks the onClick branch; 0 to 6 have their own handling and every other value falls to the
     * default branch.
     */
    public final int action;
    /**
     * One listener is built per button, with the bar shared among them and only the action index
     * differing.
     */
    public ChromeTopBarClickListener(
            final ChromeViewTopBar bar,
            final int action) {
        this.action = action;
        this.bar = bar;
    }

    // ── Click ─────────────────────────────────────────────────────────────────

    @Override
    public final void onClick(final View v) {
        // The listener is read again at each click rather than stored, so a listener swapped on
        // the bar after construction is the one used.
        switch (action) {
            case 0: {
                final TopBarListener l = bar.listener;
                // Back is handed to the activity as is; no workflow is cancelled and the chrome is
                // not refreshed here.
                if (l != null) ((DocumentModeController) l).host.activity.handleBack();
                break;
            }
            case 1: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    c.host.activity.saveDocument();
                    // The refresh runs after the save so the chrome is redrawn from the state the
                    // save leaves behind.
                    c.refreshChrome();
                }
                break;
            }
            case 2: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    // Any open workflow is closed first, so search never opens on top of another
                    // overlay.
                    c.cancelWorkflow();
                    DocumentActivity docAct = c.host.activity;
                    if (docAct.readingMode)
                        docAct.setReadingMode(false);
                    // searchOpen is set before refreshChrome so the refresh sees search as open,
                    // and focus is requested on the input only after that refresh.
                    c.searchOpen = true;
                    c.refreshChrome();
                    c.searchBar.searchInput.requestFocus();
                }
                break;
            }
            case 3: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    c.cancelWorkflow();
                    final OutlinePanel p = new OutlinePanel(c.viewTopBar.getContext());
                    final DocumentCallbacks host = c.host;

                    // Load the outline and convert its entries; four leading spaces make one indent level.
                    final DocumentActivity docAct = host.activity;
                    // The outline is loaded before outlineEntries is read, so the copy below sees
                    // the freshly loaded entries.
                    docAct.loadOutline();
                    // A null outline gives an empty list, so the panel opens with no entries. The
                    // copy keeps later changes to docAct.outlineEntries out of this list.
                    final ArrayList<OutlineEntry> rawOutline =
                            docAct.outlineEntries == null
                                    ? new ArrayList<>()
                                    : new ArrayList<>(docAct.outlineEntries);
                    final ArrayList<outline.OutlineEntry> converted =
                            new ArrayList<>(rawOutline.size());
                    for (final OutlineEntry e : rawOutline) {
                        String title = e.title == null ? "" : e.title;
                        int indent = 0;
                        while (indent < title.length() && title.charAt(indent) == ' ') indent++;
                        // Integer division drops partial levels: 8 spaces give level 2, while 6
                        // spaces give level 1. A null title becomes an empty entry at level 0.
                        converted.add(new outline.OutlineEntry(title.trim(), e.page, indent / 4));
                    }
                    final List<outline.OutlineEntry> imut = Collections.unmodifiableList(converted);
                    final DocumentActivity outlineHost = host.activity;
                    // outlineComplete is read after loadOutline, so it matches the outline that
                    // was just loaded.
                    outlineHost.loadOutline();
                    // A false outlineComplete means the outline was cut short, which shows the
                    // truncation notice below.
                    final boolean isTruncated = !outlineHost.outlineComplete;

                    // Populate the panel's list and show it.
                    final MultiTypeAdapter adapter = p.adapter;
                    // The adapter's list is cleared and refilled in place rather than replaced,
                    // then notifyDataSetChanged redraws it once.
                    final ArrayList items = (ArrayList) adapter.items;
                    items.clear();
                    if (imut != null) items.addAll(imut);
                    adapter.notifyDataSetChanged();
                    p.truncatedNotice.setVisibility(isTruncated ? View.VISIBLE : View.GONE);
                    p.setListener(new PresenterRef(c, p));
                    c.formOverlay = p;
                    // The panel is kept as formOverlay, and the handle returned by showOverlay
                    // becomes pendingWorkflow, which a later cancelWorkflow can act on.
                    c.pendingWorkflow = c.viewportAdapter.showOverlay(p, new PresenterRef(c, p));
                }
                break;
            }
            case 4: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    DocumentActivity docAct = c.host.activity;
                    docAct.setReadingMode(!docAct.readingMode);
                    c.cancelWorkflow();
                    c.refreshChrome();
                }
                break;
            }
            case 5: {
                // Toggles the view options panel.
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    DocumentCallbacks host = c.host;
                    // The button toggles: with a workflow open the click only closes it, and only
                    // with none open does it build and show a new panel.
                    if (c.activeWorkflow != null) {
                        c.cancelWorkflow();
                    } else {
                        final ViewOptionsPanel p = new ViewOptionsPanel(v.getContext());
                        c.propertyPanel = p;
                        p.setListener(c);
                        final ViewOptionsPanel panel = c.propertyPanel;
                        // Wire reflow + zoom state from the document.
                        LayoutMode scrollMode = host.getScrollMode();
                        final DocumentActivity docAct = host.activity;
                        boolean appNight = docAct.darkReading;
                        float zoomLevel;
                        // In reading mode the zoom shown is ten times the reader's text scale, so
                        // a scale of 1.2 shows 12.0; with no reader view it stays 10.0. Otherwise
                        // the page zoom is passed unchanged.
                        if (docAct.readingMode) {
                            zoomLevel = 10.0f;
                            if (docAct.readerView != null) {
                                zoomLevel = 10.0f * docAct.readerView.textScale();
                            }
                        } else {
                            zoomLevel = docAct.zoomLevel;
                        }
                        boolean reflowAvail = docAct.readerAvailable();
                        boolean reflowActive = docAct.readingMode;
                        // A null scroll mode from the host falls back to continuous vertical
                        // scrolling, so the panel always has a layout to mark.
                        if (scrollMode == null) {
                            scrollMode = LayoutMode.CONTINUOUS_VERTICAL;
                        }
                        panel.layoutMode = scrollMode;
                        panel.darkMode = appNight;
                        panel.reflowAvailable = reflowAvail;
                        panel.reflowMode = reflowActive;
                        panel.zoomLevel = zoomLevel;
                        // All five fields are set before rebuildOptions, so the rebuilt options
                        // reflect the whole current state.
                        panel.rebuildOptions();
                        c.activeWorkflow = c.viewportAdapter.showOverlay(
                                c.propertyPanel, new PanelCallback(c, p, 7));
                        c.refreshChrome();
                    }
                }
                break;
            }
            case 6: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    DocumentCallbacks host = c.host;
                    // cachedFlag holds the result of the link scan; null means no scan has run
                    // yet, so the page scan below runs at most once while the flag stays set.
                    Boolean hasLinks = host.activity.cachedFlag;
                    if (hasLinks == null) {
                        // Lazily scan all pages for link data.
                        boolean found = false;
                        if (host.activity.document != null) {
                            int count = ((PdfEditorSession) host.activity.document).pageCount();
                            // The scan stops at the first page with a non-empty link array, so its
                            // cost depends on how early a link appears. With no document open,
                            // false is cached.
                            for (int pg = 0; pg < count; pg++) {
                                PageLink[] links =
                                        ((PdfEditorSession) host.activity.document).core.getPageLinks(pg);
                                if (links != null && links.length > 0) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        hasLinks = found;
                        host.activity.cachedFlag = hasLinks;
                    }
                    if (!hasLinks) {
                        // No links in document — show toast, don't toggle.
                        Toast.makeText(
                                c.viewTopBar.getContext(),
                                R.string.chrome_no_links,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        DocumentActivity docAct = host.activity;
                        boolean newState = !docAct.linksEnabled;
                        // Turning links on switches off annotate, direct edit, fill form and
                        // prepare form and selects the View tool; turning links off leaves those
                        // modes as they are.
                        if (newState) {
                            docAct.setAnnotateMode(false);
                            docAct.setDirectEditMode(false);
                            docAct.setFillFormMode(false);
                            docAct.setPrepareFormMode(false);
                        }
                        docAct.linksEnabled = newState;
                        if (newState) docAct.setToolMode(EditorTool.View);
                        // The pager is updated after linksEnabled is stored, and the activity
                        // chrome is refreshed only when it exists.
                        docAct.pagerView.setLinksEnabled(newState);
                        if (docAct.chrome != null) docAct.chrome.refreshLayout();
                        c.refreshChrome();
                    }
                }
                break;
            }
            default: {
                final TopBarListener l = bar.listener;
                if (l != null) {
                    DocumentModeController c = (DocumentModeController) l;
                    c.cancelWorkflow();
                    // Every index above 6 lands here: the open workflow is closed and the mode
                    // becomes MORE.
                    c.modeState.setMode(ToolMode.MORE);
                }
                break;
            }
        }
    }
}
