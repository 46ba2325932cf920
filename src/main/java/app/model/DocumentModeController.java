/*
 * Coordinates the document screen's top-level tool mode and the chrome that shows it: the view,
 * search and edit top bars, the thumbnail strip, the context toolbar, the multi-select bar and the
 * bottom-sheet workflows. The constructor registers every mode controller with one MultiCallback
 * keyed by mode, and sets this instance as the listener of the dock, the bars and the context
 * toolbar, so their events come back here. Mode changes go through switchMode, which asks the
 * outgoing mode's controller to exit through a ModeTransition tagged with transitionId.
 * refreshChrome derives what is visible from modeState.primary, subMode, the open flags for
 * search, context and workflow, and the host activity's state. Several methods end by calling
 * refreshChrome so the chrome matches the change they made.
 */
package app.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.annotation.draw.DrawTool;
import app.annotation.SelectionKind;
import app.annotation.SelectionState2;
import app.annotation.ToolAction;
import app.callbacks.DockPresenter;
import app.callbacks.ViewportInsetsListener;
import app.callbacks4.MultiCallback;
import app.comment.CommentController;
import app.listener.MultiTaskRunnable;
import app.listener.SearchCache;
import androidx.core.content.ContextCompat;
import app.crop.CropController;
import app.editor.EditorSelectionInfo;
import app.editing.ObjectKind;
import app.editor.EditController;
import app.export.AiPresenter;
import form.FieldType;
import app.forms.FormRedactController;
import app.geometry.GeometryPresenter;
import app.annotation.AnnotationHistory;
import app.layers.LayerPanel;
import app.layers.LayersView;
import app.multiselect.MultiSelectBar;
import app.multiselect.MultiSelectListener;
import app.pages.PageManager;
import app.panel.InspectorPanel;
import app.pdf.editor.ActionRunnable;
import app.pdf.editor.DocumentCallbacks;
import app.pdf.editor.DocumentEngine;
import app.pdf.editor.DocumentTask;
import app.pdf.editor.PdfEditorSession;
import app.pdf.editor.PdfPagerView;
import app.pdf.editor.PdfTextActions;
import app.pdf.editor.DocumentActivityHolder;
import viewer.ReaderView;
import app.selection.SelectionTracker;
import app.shapes.ShapeTool;
import app.signature.SignTool;
import app.state.TaskHolder;
import app.sheet.ChromeSheet;
import app.sheet.ConfirmDialog;
import app.sheet.DismissReason;
import app.sheet.MotionUtils;
import app.sheet.SheetDialogLayout;
import app.toolbar.ContextToolbarClickListener;
import app.toolbar.ContextToolbarListener;
import app.toolbar.Marker;
import app.toolbar.ModeTapListener;
import app.toolbar.SearchListener;
import app.toolbar.TopBarListener;
import app.toolbar.ViewOptionsPanel;
import app.toolbar.ViewTopBarListener;
import tools.Tool;
import app.transition.ModeTransition;
import history.StackHolder;

import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeSearchTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ChromeViewTopBar;
import com.syromex.pdf.editor.ui.chrome.widget.ContextToolbarView;
import com.syromex.pdf.editor.ui.chrome.widget.DockBar;
import com.syromex.pdf.editor.ui.features.page.ReadPageThumbnailStrip;
import com.syromex.pdf.editor.ui.features.text.RteDock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;

import navigation.EditMode;

import outline.OutlinePanel;

import pdf.editor.ui.EditState;
import pdf.editor.ui.PageEditController;

import ui.popup.LockHolder;
import ui.popup.PopupManager;
import sheets.ColorSheetPresenter;

/**
 * Implements the listener interfaces of the dock, the top bars, the search bar, the context
 * toolbar, the layer panel and the multi-select bar, so one instance receives the callbacks of all
 * of them.
 */
public final class DocumentModeController implements Marker, TopBarListener, ViewTopBarListener,
                                                     ContextToolbarListener, SearchListener,
                                                     ModeTapListener, LayerPanel, MultiSelectListener {
    public OutlinePanel formOverlay;
    public SheetDialogLayout primaryWorkflow;
    public InspectorPanel snapshotView;
    public LayoutChangeListener modeTracker;
    public SheetDialogLayout secondaryWorkflow;
    public LayersView layersView;
    public LayoutChangeListener stateCallback;
    /**
     * Created lazily by refreshChrome and added to overlayContainer; it is rebuilt if it has been
     * detached from its parent.
     */
    public MultiSelectBar multiSelectBar;
    /**
     * The crop session counts as active only while this is non-null and its session is non-null;
     * cancelInlineEditor and refreshChrome both test that pair.
     */
    public CropController inlineEditor;
    /**
     * Set by switchMode. While it is true, further switchMode calls return at once and do not
     * start another transition.
     */
    public boolean transitioning;
    /**
     * Incremented by each switchMode call, and the new value is passed to the ModeTransition it
     * creates as that transition's expected id.
     */
    public long transitionId;
    public boolean locked;
    /**
     * Set by requestMode before it hands its actions to the activity; repeated requestMode calls
     * are ignored while it is true.
     */
    public boolean actionPending;
    public int pendingMode;
    /**
     * Chooses between the view top bar and the search bar in refreshChrome; clearSearch sets it
     * back to false.
     */
    public boolean searchOpen;
    /**
     * Along with workflowOpen, hides the context toolbar in edit mode and makes dismissWorkflows
     * do work; when both are false, dismissWorkflows returns false.
     */
    public boolean contextOpen;
    public boolean workflowOpen;
    public ChromeSheet activeWorkflow;
    public ViewOptionsPanel propertyPanel;
    public ChromeSheet pendingWorkflow;
    /**
     * The current ToolMode is kept in primary (VIEW at construction), and secondary points back to
     * this controller. Every read casts primary to ToolMode.
     */
    public final TaskHolder modeState;
    public final MultiCallback listeners;
    public final SelectionTracker selectionTracker;
    public final FormRedactController fillDrawer;
    public final PageManager gestureHandler;
    /**
     * Sub-tool inside edit mode. setSubMode maps null to VIEW, so refreshChrome can compare it
     * against constants without a null check.
     */
    public AnnotationTool subMode;
    public final RectF scratchRect;
    public final DocumentCallbacks host;
    public final DockBar dock;
    public final ViewGroup editContainer;
    public final ViewGroup overlayContainer;
    public final ReadPageThumbnailStrip thumbnailStrip;
    public final ViewGroup rootContainer;
    public final PopupManager viewportAdapter;
    public final GeometryPresenter pageScroller;
    public final ChromeTopBar topBar;
    public final ChromeViewTopBar viewTopBar;
    public final ChromeSearchTopBar searchBar;
    public final ContextToolbarView contextToolbar;
    public final CommentController selectionState;
    /**
     * Null when the host activity has no direct editor at construction; every use is guarded by a
     * null check.
     */
    public final DockPresenter infoPanel;
    public final ColorSheetPresenter sheetPresenter;

    /**
     * The order matters: controllers and listeners are wired before the first dock.setActiveMode
     * and refreshChrome, so the first render already sees the complete set of listeners.
     */
    public DocumentModeController(DocumentCallbacks host, DockBar dock, ViewGroup editContainer,
                                  ViewGroup overlayContainer, ChromeTopBar topBar,
                                  ChromeViewTopBar viewTopBar, ChromeSearchTopBar searchBar,
                                  ContextToolbarView contextToolbar, RteDock textDock,
                                  ReadPageThumbnailStrip thumbnailStrip, ViewGroup rootContainer) {
        TaskHolder state = new TaskHolder(19, false);
        // Starts in VIEW, which matches subMode being VIEW and the dock being set to VIEW at the
        // end of the constructor.
        state.primary = ToolMode.VIEW;
        modeState = state;
        listeners = new MultiCallback(8);
        selectionTracker = new SelectionTracker();
        FormRedactController forms = new FormRedactController(0);
        forms.toolState = FieldType.FILL;
        fillDrawer = forms;
        gestureHandler = new PageManager();
        AiPresenter aiDrawer = new AiPresenter();
        subMode = AnnotationTool.VIEW;
        scratchRect = new RectF();
        this.host = host;
        this.dock = dock;
        this.editContainer = editContainer;
        this.overlayContainer = overlayContainer;
        this.thumbnailStrip = thumbnailStrip;
        this.rootContainer = rootContainer;
        viewportAdapter = new PopupManager(rootContainer, overlayContainer);
        GeometryPresenter presenter = new GeometryPresenter();
        // overlayContainer must be non-null. The check runs before the geometry presenter and the
        // color sheet presenter take the container, so neither of them is built around null.
        if (overlayContainer == null) {
            throw new IllegalArgumentException();
        }
        presenter.container = overlayContainer;
        presenter.popups = viewportAdapter;
        pageScroller = presenter;
        sheetPresenter = new ColorSheetPresenter(overlayContainer, viewportAdapter);
        this.topBar = topBar;
        this.viewTopBar = viewTopBar;
        this.searchBar = searchBar;
        this.contextToolbar = contextToolbar;
        // Each controller is registered by mode. switchMode looks up the controller for the
        // outgoing mode through the listeners' mode map.
        listeners.registerMode(selectionTracker);
        // selectedIndex -1 starts the comment controller with no selection; the sign tool below
        // starts at index 0.
        CommentController sel = new CommentController();
        sel.selectedIndex = -1;
        selectionState = sel;
        listeners.registerMode(sel);
        listeners.registerMode(new ShapeTool());
        listeners.registerMode(new DrawTool());
        SignTool sign = new SignTool();
        sign.selectedIndex = 0;
        listeners.registerMode(sign);
        // A second FormRedactController, built with 1 and starting on Tool.TEXT. It is registered
        // separately from fillDrawer, which was built with 0 and starts on FieldType.FILL.
        FormRedactController fill = new FormRedactController(1);
        fill.activeTool = Tool.TEXT;
        listeners.registerMode(fill);
        listeners.registerMode(fillDrawer);
        listeners.registerMode(gestureHandler);
        listeners.registerMode(aiDrawer);
        // Back-references: the page manager, the AI presenter and the mode state each get this
        // controller, so they can call back into mode switching and chrome refresh.
        gestureHandler.callback = this;
        aiDrawer.session = this;
        state.secondary = this;
        dock.setOnModeTapListener(this);
        topBar.setListener(this);
        viewTopBar.setListener(this);
        searchBar.setListener(this);
        contextToolbar.setListener(this);
        thumbnailStrip.setHost(host);
        EditController editor = host.activity.getDirectEditor();
        // Only when a direct editor exists does its session receive this controller as pendingJob,
        // and only then is infoPanel created.
        if (editor != null) {
            editor.session.pendingJob = this;
        }
        infoPanel = editor != null ? new DockPresenter(editor, textDock, rootContainer) : null;
        if (infoPanel != null) {
            ViewportInsetsListener insets = infoPanel.overlay;
            // The attached flag stops the global-layout listener from being added twice. The flag
            // is set only when a root view exists to attach to, so a null root leaves it false and
            // a later attempt can still attach.
            if (!insets.attached) {
                View anchor = insets.root;
                if (anchor != null) {
                    insets.attached = true;
                    anchor.getViewTreeObserver().addOnGlobalLayoutListener(insets);
                }
            }
            infoPanel.refresh();
        }
        // Syncs the dock highlight and the chrome with the initial VIEW mode now that every
        // listener is in place.
        dock.setActiveMode(ToolMode.VIEW);
        refreshChrome();
    }

    /**
     * Lists the four modes that share the markup branch of refreshChrome. REDACT is not one of
     * them; isRedacting tests it separately, and refreshChrome checks it before markup.
     */
    public static boolean isMarkupMode(ToolMode mode) {
        return mode == ToolMode.DRAW
            || mode == ToolMode.MARKUP
            || mode == ToolMode.SIGN
            || mode == ToolMode.COMMENT;
    }

    /**
     * Tears down an active crop session and returns true; returns false if there is none. Callers
     * such as setSubMode use it when leaving IMAGE_CROP.
     */
    public final boolean cancelInlineEditor() {
        CropController crop = inlineEditor;
        // Does nothing and returns false unless a crop target is set. The session, state and sheet
        // fields are cleared before the sheet is released, so the editor already reads as inactive
        // during the release.
        if (crop != null && crop.session != null) {
            View overlay = crop.overlay;
            crop.session = null;
            crop.state = 0;
            SheetDialogLayout sheet = crop.resultCallback;
            crop.resultCallback = null;
            crop.panel = null;
            if (sheet != null) {
                sheet.setOption(DismissReason.CANCEL);
            }
            View.OnLayoutChangeListener layoutListener = crop.touchHelper;
            if (layoutListener != null) {
                crop.rootContainer.removeOnLayoutChangeListener(layoutListener);
            }
            crop.touchHelper = null;
            // ViewTreeObserver methods throw IllegalStateException once the observer is no longer
            // alive, so the pre-draw listener is removed only from a live observer.
            if (overlay.getViewTreeObserver().isAlive()) {
                overlay.getViewTreeObserver().removeOnPreDrawListener(crop.clickHandler);
            }
            // The overlay and the action bar are detached only when their parent is a ViewGroup,
            // so a view that was already removed is skipped without error.
            if (overlay.getParent() instanceof ViewGroup) {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
            }
            View handle = crop.actionBar;
            if (handle != null && handle.getParent() instanceof ViewGroup) {
                ((ViewGroup) handle.getParent()).removeView(handle);
            }
            // Leaving crop resets the direct editor's block filter to its first mode, ALL.
            EditController editor = host.activity.getDirectEditor();
            if (editor != null) {
                editor.setBlockKindFilter(EditMode.ALL);
            }
            return true;
        }
        return false;
    }

    /**
     * Only sends CANCEL to the active sheet. It does not clear contextOpen or workflowOpen and
     * does not refresh the chrome; any cleanup is left to the sheet's dismissal handling.
     */
    public final void cancelWorkflow() {
        ChromeSheet sheet = activeWorkflow;
        if (sheet != null) {
            sheet.setOption(DismissReason.CANCEL);
        }
    }

    /**
     * Returns false with no side effects when no workflow is open. Both flags are cleared before
     * the sheets are dismissed and before refreshChrome runs. refreshChrome's non-edit branch
     * calls this method again, and that nested call sees both flags false and returns false at
     * once, so the recursion stops.
     */
    public final boolean dismissWorkflows() {
        if (!contextOpen && !workflowOpen) {
            return false;
        }
        contextOpen = false;
        workflowOpen = false;
        contextToolbar.setWorkflowSurfaceVisible(false);
        if (primaryWorkflow != null) {
            primaryWorkflow.dismiss(DismissReason.CANCEL);
        }
        if (secondaryWorkflow != null) {
            secondaryWorkflow.dismiss(DismissReason.CANCEL);
        }
        refreshChrome();
        return true;
    }

    /**
     * Fixes the primary sheet's minimum and maximum height to the same value: the overlay height,
     * or the snapshot content's measured height if that is smaller. For example, an 1800 px
     * overlay with content measuring 640 px gives a range of 640 to 640.
     */
    public final void layoutPrimaryWorkflow(ViewGroup overlayLayout) {
        if (primaryWorkflow == null || overlayLayout == null) {
            return;
        }
        int overlayHeight = overlayLayout.getHeight();
        // A height of zero means the overlay has not been laid out yet. The work is posted as a
        // DeferredLayout (0 selects the primary sheet) to run again after layout.
        if (overlayHeight <= 0) {
            overlayLayout.post(new DeferredLayout(this, overlayLayout, 0));
            return;
        }
        View content = snapshotView;
        int overlayWidth = overlayLayout.getWidth();
        if (content != null) {
            // The content is measured at exactly the overlay width and at most the overlay height.
            // Math.max(1, ...) keeps both specs positive even if the width is zero.
            content.measure(View.MeasureSpec.makeMeasureSpec(Math.max(1, overlayWidth), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(1, overlayHeight), View.MeasureSpec.AT_MOST));
            overlayHeight = Math.max(1, Math.min(overlayHeight, content.getMeasuredHeight()));
        }
        primaryWorkflow.setHeightRange(overlayHeight, overlayHeight);
    }

    /**
     * Lets the secondary sheet grow to the full overlay height, with a minimum of 460 scaled by
     * MotionUtils.scaleToPixels and capped at the overlay height. If the scaled value is 1380 and
     * the overlay is 1000 px, the range is 1000 to 1000; with a 2000 px overlay it is 1380 to
     * 2000.
     */
    public final void layoutSecondaryWorkflow(ViewGroup overlayLayout) {
        if (secondaryWorkflow == null || overlayLayout == null) {
            return;
        }
        int overlayHeight = overlayLayout.getHeight();
        if (overlayHeight <= 0) {
            // Same deferral as the primary sheet, with 1 selecting the secondary sheet.
            overlayLayout.post(new DeferredLayout(this, overlayLayout, 1));
            return;
        }
        int sheetHeight = Math.min(overlayHeight, (int) MotionUtils.scaleToPixels(overlayLayout, 460.0F));
        secondaryWorkflow.setHeightRange(sheetHeight, overlayHeight);
    }

    /**
     * Reads the current mode from modeState and applies isMarkupMode to it.
     */
    public final boolean isMarkupActive() {
        return isMarkupMode((ToolMode) modeState.primary);
    }

    public final boolean isRedacting() {
        return (ToolMode) modeState.primary == ToolMode.REDACT;
    }

    /**
     * Resets all search state. The running task is cancelled, and the cached query (model),
     * blocks, holder and result index (loadCount = -1) are cleared. Because model is null
     * afterwards, the next navigateSearch treats any query as new and starts a fresh task.
     */
    public final void clearSearch() {
        searchOpen = false;
        DocumentActivity activity = host.activity;
        PdfTextActions search = activity.textActions;
        if (search != null) {
            DocumentTask task = (DocumentTask) search.onSelected;
            if (task != null) {
                task.cancel(true);
                search.onSelected = null;
            }
            search.model = null;
            ((ArrayList<?>) search.blocks).clear();
            ((HashMap<?, ?>) search.holder).clear();
            search.loadCount = -1;
        }
        // The shared SearchCache entry and the pager highlights are cleared together with the
        // query, so no stale match stays highlighted.
        activity.searchQuery = "";
        SearchCache.current = null;
        PdfPagerView pager = activity.pagerView;
        if (pager != null) {
            pager.clearSearchHighlights();
        }
        activity.notifyPageProgress(0, 0, 0);
        // The keyboard is hidden using the content layout's window token; nothing happens if the
        // service or the view is missing.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = activity.contentLayout;
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        // Clears the bar text and then refreshes the chrome. Since searchOpen is now false, the
        // search bar is hidden and the view top bar comes back.
        searchBar.setQuery("");
        refreshChrome();
    }

    /**
     * Only the sign of delta is used: any value of zero or more steps forward, and any negative
     * value steps back. With cached results for the same query it moves through them; otherwise it
     * starts a background search from the displayed page.
     */
    public final void navigateSearch(int delta) {
        DocumentActivity activity = host.activity;
        // Returns early when there is no text-action helper or the activity's query is empty; in
        // that case the keyboard stays as it is.
        if (activity.textActions == null || activity.searchQuery.length() == 0) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = activity.contentLayout;
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
        PdfPagerView pager = activity.pagerView;
        int currentPage = pager != null ? pager.getDisplayedViewIndex() : 0;
        PdfTextActions search = activity.textActions;
        String query = activity.searchQuery;
        int step = delta >= 0 ? 1 : -1;
        DocumentActivityHolder callbacks = (DocumentActivityHolder) search.state;
        DocumentEngine document = (DocumentEngine) search.view;
        if (document == null || query == null || query.length() == 0) {
            return;
        }
        // The query matches the one the cached results were built for, so no new search is needed
        // and only the current result index changes.
        if (query.equals(search.model)) {
            ArrayList<?> results = (ArrayList<?>) search.blocks;
            if (results.isEmpty()) {
                SearchCache.current = null;
                PdfPagerView callbackPager = callbacks.activity.pagerView;
                if (callbackPager != null) {
                    callbackPager.clearSearchHighlights();
                }
                // status 3: no matches for the current query
                callbacks.activity.notifyPageProgress(3, 0, 0);
                return;
            }
            // A negative loadCount means no result has been shown yet, so the first index comes
            // from findBlockIndex, based on the step direction and the displayed page.
            if (search.loadCount < 0) {
                search.loadCount = search.findBlockIndex(step, currentPage);
            } else {
                int size = results.size();
                // Wraps around in both directions. Java's % can return a negative value, so size
                // is added before the second modulo. With 5 results at index 0 and step -1: (-1 %
                // 5 + 5) % 5 = 4, the last result.
                search.loadCount = ((search.loadCount + step) % size + size) % size;
            }
            search.showResult();
            return;
        }
        // A different query replaces any search still running; the old task is cancelled before
        // the new one is stored in its place.
        DocumentTask running = (DocumentTask) search.onSelected;
        if (running != null) {
            running.cancel(true);
            search.onSelected = null;
        }
        // status 1: search in progress
        callbacks.activity.notifyPageProgress(1, 0, 0);
        // The new task is given the page count, the query, the direction and the displayed page.
        // It is stored in search.onSelected so a later call or clearSearch can cancel it.
        int pageCount = ((PdfEditorSession) document).pageCount();
        DocumentTask task = new DocumentTask(search, pageCount, query, step, currentPage);
        search.onSelected = task;
        task.execute(new Void[0]);
    }

    /**
     * Rebuilds every piece of chrome from the current state. Exactly one mode branch runs, checked
     * in this order: view or more, pages, forms, comment, redact, markup, a fallback, and edit.
     * Each branch sets the top bar and the context toolbar and refreshes infoPanel if it exists.
     */
    public final void refreshChrome() {
        EditController editor = host.activity.getDirectEditor();
        // The crop frame is repositioned before anything else whenever a crop session is live in
        // IMAGE_CROP.
        if (subMode == AnnotationTool.IMAGE_CROP && inlineEditor != null && inlineEditor.session != null) {
            inlineEditor.updateScreenFrame();
        }
        boolean isViewMode = (ToolMode) modeState.primary == ToolMode.VIEW;
        // EDIT counts as edit mode only when a direct editor exists and is editing. Otherwise EDIT
        // falls through to the fallback branch, which hides the toolbar and dismisses workflows.
        // This also guarantees that editor is non-null inside the edit branch.
        boolean isEditMode = (ToolMode) modeState.primary == ToolMode.EDIT && editor != null && editor.isEditing();
        boolean isFormsMode = (ToolMode) modeState.primary == ToolMode.FORMS;
        boolean isPagesMode = (ToolMode) modeState.primary == ToolMode.PAGES;
        boolean isMoreMode = (ToolMode) modeState.primary == ToolMode.MORE;
        boolean isCommentMode = (ToolMode) modeState.primary == ToolMode.COMMENT;
        boolean isRedactMode = isRedacting();
        boolean isMarkupMode = isMarkupActive();

        // The thumbnail strip appears only in VIEW mode, outside reading mode, and when the
        // document has at least one page.
        boolean showSecondary = isViewMode && !host.activity.readingMode && host.getPageCount() > 0;
        thumbnailStrip.setReadingVisible(showSecondary);
        if (showSecondary) {
            ReadPageThumbnailStrip strip = thumbnailStrip;
            int pageCount = host.getPageCount();
            int pageIndex = host.activity.currentPage();
            RecyclerView.Adapter<?> adapter = strip.adapter;
            int count = Math.max(0, pageCount);
            // Clamps the current page into the valid range. With 10 pages and a page index of 12,
            // selected is 9; with 0 pages, count and selected are both 0.
            int selected = Math.max(0, Math.min(pageIndex, Math.max(0, count - 1)));
            boolean countChanged = strip.itemCount != count;
            int previous = strip.stateFlag;
            strip.itemCount = count;
            strip.stateFlag = selected;
            // When the page count changes, the generation is bumped and pending loads and cached
            // thumbnails are dropped before a full rebind, so old thumbnails are not reused for
            // the new page set. If only the selection moved, just the old and new positions are
            // rebound.
            if (countChanged) {
                strip.generation++;
                strip.pendingLoads.clear();
                strip.thumbnailCache.evictAll();
                adapter.notifyDataSetChanged();
            } else if (previous != selected) {
                if (previous >= 0 && previous < count) {
                    adapter.notifyItemChanged(previous);
                }
                int current = strip.stateFlag;
                if (current >= 0 && current < strip.itemCount) {
                    adapter.notifyItemChanged(current);
                }
            }
            // Posts a runnable to the strip only when the strip has items and the selected
            // position actually changed.
            if (strip.itemCount > 0 && previous != strip.stateFlag) {
                strip.post(new MultiTaskRunnable(strip, 18));
            }
        }

        // VIEW and MORE share the view top bar. The search bar can replace it only in VIEW, and
        // the plain top bar is used by every editing-style mode.
        boolean showViewChrome = isViewMode || isMoreMode;
        boolean showTopBar = isEditMode || isFormsMode || isPagesMode || isCommentMode || isRedactMode || isMarkupMode;
        viewTopBar.setVisibility(showViewChrome && !searchOpen ? View.VISIBLE : View.GONE);
        searchBar.setVisibility(isViewMode && searchOpen ? View.VISIBLE : View.GONE);
        topBar.setVisibility(showTopBar ? View.VISIBLE : View.GONE);

        if (showViewChrome) {
            ChromeViewTopBar bar = viewTopBar;
            String title = host.activity.documentDisplayTitle();
            // The page number shown is one-based and never below 1; the page count shown is at
            // least 1, so an empty document reads as page 1 of 1.
            int pageNumber = Math.max(0, host.activity.currentPage()) + 1;
            int pageCount = Math.max(1, host.getPageCount());
            Context context = topBar.getContext();
            String saveStatus = context.getString(!host.activity.unsavedChanges.dirty
                    ? R.string.chrome_saved_status : R.string.chrome_unsaved_status);
            String status = topBar.getContext().getString(R.string.chrome_view_status, pageNumber, pageCount, saveStatus);
            DocumentActivity activity = host.activity;
            boolean unsaved = activity.unsavedChanges.dirty;
            DocumentEngine document = activity.document;
            boolean outlineAvailable = document != null && ((PdfEditorSession) document).core.hasOutline();
            boolean linkNavigation = host.activity.linksEnabled;
            boolean readerAvailable = host.activity.readerAvailable();
            boolean readerActive = host.activity.readingMode;
            ImageButton linkButton = bar.linksButton;
            ImageButton readerButton = bar.reflowButton;
            readerButton.setVisibility(readerAvailable ? View.VISIBLE : View.GONE);
            readerButton.setActivated(readerActive);
            // The reader and link buttons are tinted with the accent color when active and the
            // normal text color otherwise, so their state is visible beyond the activated flag.
            readerButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(bar.getContext(),
                    readerActive ? R.color.chrome_accent : R.color.chrome_text)));
            bar.titleView.setText(title);
            bar.subtitleView.setText(status);
            View statusDot = bar.statusDot;
            int color = ContextCompat.getColor(bar.getContext(), unsaved ? R.color.chrome_warn : R.color.chrome_ok);
            // A new oval drawable is made on every refresh, colored warn when there are unsaved
            // changes and ok when there are none.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            statusDot.setBackground(drawable);
            bar.saveButton.setVisibility(unsaved ? View.VISIBLE : View.GONE);
            bar.outlineButton.setVisibility(outlineAvailable ? View.VISIBLE : View.GONE);
            linkButton.setActivated(linkNavigation);
            linkButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(bar.getContext(),
                    linkNavigation ? R.color.chrome_accent : R.color.chrome_text)));
            // Search input is turned off only while the search bar is closed; an open search keeps
            // its enabled state.
            if (!searchOpen) {
                searchBar.setSearchEnabled(false);
            }
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        } else if (isPagesMode) {
            ChromeTopBar bar = topBar;
            // The changed flag and the undo enabled state both come from the page-edit undo stack
            // being non-empty, and redo comes from the redo stack.
            bar.update(bar.getContext().getString(R.string.chrome_pages_title),
                    topBar.getContext().getString(R.string.chrome_pages_status),
                    !((ArrayDeque<?>) ((StackHolder) host.activity.pageEditHistory.stacks).undoStack).isEmpty(),
                    !((ArrayDeque<?>) ((StackHolder) host.activity.pageEditHistory.stacks).undoStack).isEmpty(),
                    !((ArrayDeque<?>) ((StackHolder) host.activity.pageEditHistory.stacks).redoStack).isEmpty());
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
            gestureHandler.refresh();
        } else if (isFormsMode) {
            ChromeTopBar bar = topBar;
            String title = bar.getContext().getString(R.string.chrome_forms_title);
            String status;
            // The status is chosen in this order: unsaved changes first, then the type of field
            // waiting to be placed, then whether the document has any form fields at all.
            if (host.hasUnsavedChanges()) {
                status = topBar.getContext().getString(R.string.chrome_unsaved_status);
            } else {
                DocumentActivity activity = host.activity;
                FieldType pendingField = activity.formFieldType;
                if (pendingField == FieldType.TEXT) {
                    status = topBar.getContext().getString(R.string.chrome_forms_add_text_status);
                } else if (pendingField == FieldType.CHECKBOX) {
                    status = topBar.getContext().getString(R.string.chrome_forms_add_checkbox_status);
                } else if (pendingField == FieldType.RADIO) {
                    status = topBar.getContext().getString(R.string.chrome_forms_add_radio_status);
                } else if (pendingField == FieldType.CHOICE) {
                    status = topBar.getContext().getString(R.string.chrome_forms_add_choice_status);
                } else if (pendingField == FieldType.SIGNATURE) {
                    status = topBar.getContext().getString(R.string.chrome_forms_add_signature_status);
                } else {
                    DocumentEngine document = activity.document;
                    boolean hasFields;
                    if (document != null) {
                        PdfEditorSession engine = (PdfEditorSession) document;
                        Boolean cached = engine.hasFormFields;
                        // The scan over every page runs only while the engine has no cached value.
                        // The result is stored even when it is false, so later refreshes read the
                        // cached Boolean instead of loading widgets again.
                        if (cached == null) {
                            // Scan pages once; pages that fail to load are skipped
                            hasFields = false;
                            int pageCount = engine.pageCount();
                            for (int page = 0; page < pageCount; page++) {
                                try {
                                    if (engine.core.getFormWidgets(page).length > 0) {
                                        hasFields = true;
                                        break;
                                    }
                                } catch (RuntimeException ignored) {
                                }
                            }
                            engine.hasFormFields = hasFields;
                        } else {
                            hasFields = cached;
                        }
                    } else {
                        hasFields = false;
                    }
                    status = !hasFields ? topBar.getContext().getString(R.string.chrome_forms_empty_status)
                            : topBar.getContext().getString(R.string.chrome_forms_fill_status);
                }
            }
            // Undo and redo each check their own stack under the history lock, and a missing
            // document counts as nothing to undo or redo.
            boolean changed = host.hasUnsavedChanges();
            DocumentEngine undoDocument = host.activity.document;
            boolean canUndo;
            if (undoDocument != null) {
                AnnotationHistory history = ((PdfEditorSession) undoDocument).annotationHistory;
                boolean empty;
                // Each stack is read under history.historyLock, and the lock is held only for the isEmpty
                // check.
                synchronized (history.historyLock) {
                    empty = ((ArrayDeque<?>) history.undoStack).isEmpty();
                }
                canUndo = !empty;
            } else {
                canUndo = false;
            }
            DocumentEngine redoDocument = host.activity.document;
            boolean canRedo;
            if (redoDocument != null) {
                AnnotationHistory history = ((PdfEditorSession) redoDocument).annotationHistory;
                boolean empty;
                synchronized (history.historyLock) {
                    empty = ((ArrayDeque<?>) history.redoStack).isEmpty();
                }
                canRedo = !empty;
            } else {
                canRedo = false;
            }
            bar.update(title, status, changed, canUndo, canRedo);
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
            // Brings the fill controller's active tool in line with the new chrome after the bar
            // update.
            fillDrawer.syncActiveTool();
        } else if (isCommentMode) {
            ChromeTopBar bar = topBar;
            bar.update(bar.getContext().getString(R.string.chrome_comment_title),
                    topBar.getContext().getString(R.string.chrome_comment_status),
                    host.activity.hasAnnotationChanges(), host.activity.canUndo(), host.activity.canRedo());
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        } else if (isRedactMode) {
            ChromeTopBar bar = topBar;
            String title = bar.getContext().getString(R.string.chrome_redact_title);
            DocumentActivity activity = host.activity;
            // Redact treats either annotation changes or the activity's dirty flag as unsaved, for
            // both the status text and the changed flag.
            String status = (activity.hasAnnotationChanges() || activity.unsavedChanges.dirty)
                    ? topBar.getContext().getString(R.string.chrome_unsaved_status)
                    : topBar.getContext().getString(R.string.chrome_redact_status);
            DocumentActivity current = host.activity;
            bar.update(title, status, current.hasAnnotationChanges() || current.unsavedChanges.dirty,
                    host.activity.canUndo(), host.activity.canRedo());
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        } else if (isMarkupMode) {
            ChromeTopBar bar = topBar;
            ToolMode mode = (ToolMode) modeState.primary;
            // COMMENT has its own earlier branch, so the mode here is SIGN, DRAW or MARKUP, and
            // each has its own title and status; unsaved annotation changes take priority in the
            // status.
            String title = mode == ToolMode.SIGN ? bar.getContext().getString(R.string.chrome_sign_title)
                    : bar.getContext().getString(mode == ToolMode.DRAW
                    ? R.string.chrome_draw_title : R.string.chrome_markup_title);
            String status = host.activity.hasAnnotationChanges()
                    ? topBar.getContext().getString(R.string.chrome_unsaved_status)
                    : mode == ToolMode.SIGN ? topBar.getContext().getString(R.string.chrome_sign_status)
                    : topBar.getContext().getString(mode == ToolMode.DRAW
                    ? R.string.chrome_draw_status : R.string.chrome_markup_status);
            bar.update(title, status, host.activity.hasAnnotationChanges(),
                    host.activity.canUndo(), host.activity.canRedo());
            contextToolbar.setVisibility(View.GONE);
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        } else if (!isEditMode) {
            contextToolbar.setVisibility(View.GONE);
            dismissWorkflows();
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        } else {
            ChromeTopBar bar = topBar;
            String title = bar.getContext().getString(subMode == AnnotationTool.IMAGE_CROP
                    ? R.string.chrome_crop_image_title : R.string.chrome_edit_pdf_title);
            String status = host.activity.unsavedChanges.dirty
                    ? topBar.getContext().getString(R.string.chrome_unsaved_status)
                    : subMode == AnnotationTool.IMAGE_CROP
                    ? topBar.getContext().getString(R.string.chrome_crop_image_status)
                    : topBar.getContext().getString(R.string.chrome_edit_pdf_status);
            DocumentActivity activity = host.activity;
            boolean unsaved = activity.unsavedChanges.dirty;
            EditController undoEditor = activity.getDirectEditor();
            // The undo button is enabled from the editor session's autoSavePending flag, and redo
            // from manualSavePending.
            boolean canUndo = undoEditor != null && undoEditor.session.autoSavePending;
            EditController redoEditor = host.activity.getDirectEditor();
            bar.update(title, status, unsaved, canUndo, redoEditor != null && redoEditor.session.manualSavePending);
            selectionTracker.reset();
            EditorSelectionInfo actionContext = editor.getEditorState();
            boolean cropActive = inlineEditor != null && inlineEditor.session != null;
            // An open context sheet, workflow sheet or crop session takes the place of the
            // floating context toolbar, so the toolbar is hidden while any of them is showing.
            boolean workflowVisible = contextOpen || workflowOpen || cropActive;
            contextToolbar.setWorkflowSurfaceVisible(workflowVisible);
            if (workflowVisible) {
                contextToolbar.setVisibility(View.GONE);
            } else {
                ContextToolbarView toolbar = contextToolbar;
                AnnotationTool tool = subMode;
                int barHeight = topBar.getHeight();
                // Every refresh bumps revision and passes the new value to showWhenLaidOut,
                // even when the toolbar ends up hidden.
                int generation = toolbar.revision + 1;
                toolbar.revision = generation;
                // The toolbar shows only for an unlocked selection that is not being edited, under
                // a sub-tool other than VIEW or IMAGE_CROP, and while no workflow surface covers
                // it.
                if (!toolbar.workflowSurfaceVisible && actionContext != null && actionContext.hasSelection()
                        && !actionContext.locked && !actionContext.editing
                        && tool != AnnotationTool.VIEW && tool != AnnotationTool.IMAGE_CROP) {
                    ObjectKind kind = actionContext.kind;
                    // 1: multiple objects, 2: text in PDF edit, 3: replaceable image, 4: other image
                    int layoutKind;
                    if (actionContext.multiple) {
                        layoutKind = 1;
                    } else if (tool == AnnotationTool.EDIT_PDF && kind == ObjectKind.TEXT) {
                        layoutKind = 2;
                    } else if (kind == ObjectKind.IMAGE) {
                        // An image gets the replace-and-crop layout (3) only under EDIT_PDF and
                        // when it is replaceable; every other image gets layout 4.
                        layoutKind = tool == AnnotationTool.EDIT_PDF && actionContext.replaceable ? 3 : 4;
                    } else {
                        layoutKind = 0;
                    }
                    if (layoutKind == 0) {
                        toolbar.setVisibility(View.GONE);
                    } else if (layoutKind == toolbar.mode && toolbar.getChildCount() > 0) {
                        toolbar.showWhenLaidOut(actionContext, barHeight, generation);
                    } else {
                        toolbar.removeAllViews();
                        toolbar.mode = layoutKind;
                        if (layoutKind == 1) {
                            toolbar.addItem(R.drawable.chrome_ic_inspect, R.string.chrome_context_inspect,
                                    ToolAction.INSPECT, false);
                            toolbar.addItem(R.drawable.chrome_ic_layers, R.string.chrome_context_layers,
                                    ToolAction.LAYERS, false);
                            toolbar.addItem(R.drawable.chrome_ic_delete, R.string.chrome_context_delete,
                                    ToolAction.DELETE, true);
                        } else if (layoutKind == 2) {
                            toolbar.addItem(R.drawable.chrome_ic_inspect, R.string.chrome_context_inspect,
                                    ToolAction.INSPECT, false);
                            toolbar.addItem(R.drawable.chrome_ic_layers, R.string.chrome_context_layers,
                                    ToolAction.LAYERS, false);
                            toolbar.addItem(R.drawable.chrome_ic_edit, R.string.chrome_action_edit,
                                    ToolAction.EDIT, false);
                            toolbar.addItem(R.drawable.chrome_ic_duplicate, R.string.chrome_context_duplicate,
                                    ToolAction.DUPLICATE, false);
                            toolbar.addItem(R.drawable.chrome_ic_delete, R.string.chrome_context_delete,
                                    ToolAction.DELETE, true);
                        } else if (layoutKind == 3 || layoutKind == 4) {
                            toolbar.addItem(R.drawable.chrome_ic_inspect, R.string.chrome_context_inspect,
                                    ToolAction.INSPECT, false);
                            toolbar.addItem(R.drawable.chrome_ic_layers, R.string.chrome_context_layers,
                                    ToolAction.LAYERS, false);
                            if (layoutKind == 3) {
                                View replaceButton = toolbar.createItemLayout(R.drawable.chrome_ic_image,
                                        R.string.chrome_context_replace, false);
                                // Replace and crop are built by hand rather than through addItem,
                                // each with its own ContextToolbarClickListener value (1 for
                                // replace, 0 for crop).
                                replaceButton.setOnClickListener(new ContextToolbarClickListener(toolbar, 1));
                                toolbar.addView(replaceButton);
                                View cropButton = toolbar.createItemLayout(R.drawable.chrome_ic_crop,
                                        R.string.chrome_context_crop, false);
                                cropButton.setOnClickListener(new ContextToolbarClickListener(toolbar, 0));
                                toolbar.addView(cropButton);
                            }
                            toolbar.addItem(R.drawable.chrome_ic_rotate_cw, R.string.chrome_context_rotate,
                                    ToolAction.ROTATE_RIGHT, false);
                            toolbar.addItem(R.drawable.chrome_ic_delete, R.string.chrome_context_delete,
                                    ToolAction.DELETE, true);
                        }
                        // INVISIBLE rather than GONE keeps the rebuilt toolbar in layout while
                        // showWhenLaidOut places it.
                        toolbar.setVisibility(View.INVISIBLE);
                        toolbar.showWhenLaidOut(actionContext, barHeight, generation);
                    }
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
            // The crop frame is repositioned again after the toolbar and bar updates, which may
            // have changed the layout it is placed against.
            if (cropActive) {
                inlineEditor.updateScreenFrame();
            }
            SelectionState2 snapshot = editor.session.buildToolbarState();
            // The multi-select bar is shown for a multiple selection that cannot be edited as a
            // whole.
            if (snapshot.kind == SelectionKind.MULTI && !snapshot.editable
                    && (ToolMode) modeState.primary == ToolMode.EDIT) {
                View existingBar = multiSelectBar;
                // A bar that has lost its parent is dropped and recreated, so setSnapshot is never
                // called on a view that is off screen.
                if (existingBar != null && existingBar.getParent() == null) {
                    multiSelectBar = null;
                }
                if (multiSelectBar == null) {
                    ViewGroup overlay = overlayContainer;
                    multiSelectBar = new MultiSelectBar(overlay.getContext());
                    multiSelectBar.setListener(this);
                    // The bar sits at the bottom of the overlay with side margins of 14 and a
                    // bottom margin of 84, each converted by MotionUtils.scaleToPixels, so it
                    // stays clear of the dock area.
                    FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                    barLp.leftMargin = (int) MotionUtils.scaleToPixels(overlay, 14.0F);
                    barLp.rightMargin = (int) MotionUtils.scaleToPixels(overlay, 14.0F);
                    barLp.bottomMargin = (int) MotionUtils.scaleToPixels(overlay, 84.0F);
                    overlay.addView(multiSelectBar, barLp);
                }
                multiSelectBar.setSnapshot(snapshot);
            } else if (multiSelectBar != null) {
                // The bar is hidden rather than removed, so it can be reused the next time a
                // multi-selection appears.
                multiSelectBar.setVisibility(View.GONE);
            }
            // The inspector and the layers view are refreshed only while open, each from a fresh
            // editor query.
            if (snapshotView != null) {
                snapshotView.setSnapshot(editor.session.buildToolbarState());
            }
            if (layersView != null) {
                layersView.setLayers(editor.getBlockItems());
            }
            if (infoPanel != null) {
                infoPanel.refresh();
            }
        }
    }

    /**
     * Starts a mode change unless one is already in progress. If a controller is registered for
     * the outgoing mode, it receives the transition and decides when to complete it; this method
     * returns without completing it. With no such controller, the transition completes immediately
     * with true.
     */
    public final void switchMode(ToolMode newMode) {
        if (transitioning) {
            return;
        }
        ToolMode oldMode = (ToolMode) modeState.primary;
        long expectedId = ++transitionId;
        transitioning = true;

        // getTarget is read as an EnumMap from mode to controller, filled by the registerMode
        // calls in the constructor.
        ModeHost oldController = (ModeHost) ((EnumMap<?, ?>) listeners.getTarget()).get(oldMode);
        ModeTransition transition = new ModeTransition(this, expectedId, oldMode, newMode);

        if (oldController != null) {
            oldController.requestExit(transition);
            return;
        }
        transition.complete(true);
    }

    /**
     * Passes the switch action (ViewModeChange with 0) and the cancel action (PostLayoutRunnable
     * with 1) to the activity's exit flow instead of switching directly, so the activity decides
     * whether the switch goes ahead.
     */
    public final void requestMode(ToolMode target) {
        if (actionPending) {
            return;
        }
        actionPending = true;
        ViewModeChange switchAction = new ViewModeChange(this, target, 0);
        PostLayoutRunnable cancelAction = new PostLayoutRunnable(this, 1);
        host.activity.requestExit(switchAction, cancelAction);
    }

    /**
     * Returns without doing anything while the write gate is busy; the pending exit actions are
     * stored only after that check passes.
     */
    public final void startRedact(ToolMode mode) {
        ViewModeChange editDocAction = new ViewModeChange(this, mode, 1);
        LockHolder viewModeAction = new LockHolder(8);
        DocumentActivity activity = host.activity;
        if (activity.writeGate.isBusy()) {
            return;
        }
        activity.pendingExitAction = editDocAction;
        activity.pendingExitCancel = viewModeAction;
        PdfPagerView pager = activity.pagerView;
        if (pager != null) {
            // Editing is finished before hasUnsavedChanges is checked, so text still being typed
            // counts as a pending change.
            EditController pagerEditor = pager.directEditor;
            if (pagerEditor != null) {
                pagerEditor.session.logPendingEdits();
            }
        }
        // With nothing unsaved, the activity leaves all modes and completes the pending exit
        // directly, without a dialog. Otherwise the user picks discard, save, or back through the
        // dialog actions.
        if (!activity.hasUnsavedChanges()) {
            activity.leaveAllModes();
            activity.completeExit();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.chrome_redact_apply_title),
                activity.getString(R.string.chrome_redact_apply_message));
        String discard = activity.getString(R.string.chrome_discard);
        dialog.setNegativeButton(discard, true, new ActionRunnable(activity, 8));
        dialog.setPositiveButton(new ActionRunnable(activity, 9),
                activity.getString(R.string.chrome_redact_apply_save));
        dialog.backAction = new ActionRunnable(activity, 0);
        dialog.show();
    }

    /**
     * Null is treated as VIEW. Leaving IMAGE_CROP for any other sub-tool tears down the crop
     * session before the editor's filter changes.
     */
    public final void setSubMode(AnnotationTool newSubMode) {
        AnnotationTool prevSubMode = subMode;
        subMode = newSubMode == null ? AnnotationTool.VIEW : newSubMode;
        if ((ToolMode) modeState.primary == ToolMode.EDIT && editContainer != null) {
            editContainer.setVisibility(View.VISIBLE);
        }
        if (prevSubMode == AnnotationTool.IMAGE_CROP && subMode != AnnotationTool.IMAGE_CROP) {
            cancelInlineEditor();
        }
        EditController editor = host.activity.getDirectEditor();
        if (editor != null) {
            boolean cropMode = subMode == AnnotationTool.IMAGE_CROP;
            PageEditController session = editor.session;
            EditState editState = session.state;
            // The editor view is invalidated only when the crop flag actually changes, which
            // avoids redraws on repeated calls with the same sub-tool.
            if (editState.changed != cropMode) {
                editState.changed = cropMode;
                session.view.invalidate();
            }

            // PAGES leaves the editor's block filter and the chrome as they are. Chrome is also
            // not refreshed when there is no direct editor.
            if (subMode != AnnotationTool.PAGES) {
                if (subMode == AnnotationTool.IMAGE_CROP) {
                    editor.setBlockKindFilter(EditMode.IMAGE_ONLY);
                } else if (subMode == AnnotationTool.EDIT_PDF) {
                    editor.setBlockKindFilter(EditMode.TEXT_IMAGE);
                } else {
                    editor.setBlockKindFilter(EditMode.ALL);
                }
                refreshChrome();
            }
        }
    }

    /**
     * Copies the current view settings into an open options panel and rebuilds it once. Nothing
     * happens when no panel is open.
     */
    public final void updatePropertyPanel() {
        ViewOptionsPanel panel = propertyPanel;
        if (panel == null) {
            return;
        }
        LayoutMode mode = host.getScrollMode();
        boolean darkMode = host.activity.darkReading;
        DocumentActivity activity = host.activity;
        float zoomLevel;
        if (activity.readingMode) {
            ReaderView reader = activity.readerView;
            // In reading mode the zoom shown is 10 times the reader's text scale, so a scale of
            // 1.2 is shown as 12. The value stays 10 when no reader view exists. Outside reading
            // mode the activity's zoomLevel is used.
            zoomLevel = 10.0F;
            if (reader != null) {
                zoomLevel = 10.0F * reader.textScale();
            }
        } else {
            zoomLevel = activity.zoomLevel;
        }

        boolean reflowAvail = host.activity.readerAvailable();
        boolean reflowMode = host.activity.readingMode;

        // A null scroll mode from the host is shown as CONTINUOUS_VERTICAL.
        panel.layoutMode = mode == null ? LayoutMode.CONTINUOUS_VERTICAL : mode;
        panel.darkMode = darkMode;
        panel.reflowAvailable = reflowAvail;
        panel.reflowMode = reflowMode;
        panel.zoomLevel = zoomLevel;
        panel.rebuildOptions();
    }
}
