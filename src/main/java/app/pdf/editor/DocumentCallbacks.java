/*
 * Connects the reader's callback interfaces to the document activity. Color getters and setters
 * read and write per-tool color fields on the activity. Page operations call the PdfCore behind
 * the activity's PdfEditorSession and then refresh the pager and chrome. Layout and signature
 * settings map onto activity and SignatureStore state. The kind field switches between two
 * behaviors in isPageRotatable and getPageCount, and kind 0 page edits push a RangeMatcher onto
 * the PageEditHistory stacks before navigating with goToPage.
 */
package app.pdf.editor;

import android.graphics.RectF;
import android.widget.Toast;

import com.briteto.pdf.PdfCore;
import com.briteto.pdf.viewer.DocumentActivity;
import com.briteto.pdfreader.pdfviewer.R;

import java.util.ArrayList;

import annotation.ToolType;
import app.dispatch.AppHelper;
import app.annotation.LayoutUtils;
import app.holder.EditorAnnotation;
import app.state.AnnotationManager;
import history.PageEditHistory;
import history.StackHolder;
import app.match.RangeMatcher;
import app.model.CommentItem;
import app.model.FormHost;
import app.model.LayoutMode;

// Adapts the document activity's page, annotation, and signature dialogs to the reader callback interfaces.
public final class DocumentCallbacks implements FormHost, ViewerListener {

    /**
     * Owning activity; the callbacks read or write its fields (colors, document, pager, chrome,
     * save markers) directly.
     */
    public final DocumentActivity activity;

    /**
     * Selects the behavior variant: 0 takes the history-recording rotation path and reports 0
     * pages without a document; any other value rotates through the core directly and reports -1
     * without a document.
     */
    public final int kind;

    public DocumentCallbacks(DocumentActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Generic page-operation-failed toast, shown by the kind 0 rotation and page-duplication paths
     * when the change does not go through.
     */
    @Override
    public void showError()
    {
        DocumentActivity activity = this.activity;
        Toast.makeText(activity, R.string.chrome_pages_operation_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shape tools share the ink color; other tools are mapped by DocumentActivity.toolModeFor, and
     * the three highlight variants share one slot. For example, SHAPE_OVAL returns inkColor and
     * AreaHighlight returns highlightColor.
     */
    @Override
    public int getAnnotationColor(ToolType tool)
    {
        EditorTool type = (
                tool == ToolType.SHAPE_RECT || 
                tool == ToolType.SHAPE_OVAL || 
                tool == ToolType.SHAPE_LINE)
                    ? EditorTool.Ink 
                    : DocumentActivity.toolModeFor(tool);
        if (type == EditorTool.Ink)
        {            
            return this.activity.inkColor;
        }
        else if (type == EditorTool.Highlight) {
            return this.activity.highlightColor;
        }
        else if (type == EditorTool.AreaHighlight) {
            return this.activity.highlightColor;
        }
        else if (type == EditorTool.TextHighlight) {
            return this.activity.highlightColor;
        }
        else if (type == EditorTool.Underline) {
           return this.activity.underlineColor;
        }
        else if (type == EditorTool.StrikeOut) {
           return this.activity.strikeOutColor;
        }
        else if (type == EditorTool.EditText) {
           return this.activity.editTextColor;
        }
        
        // Fallback color for any tool mode not matched above.
        return -256;
    }

    /**
     * Mirrors the mapping in getAnnotationColor, so a color set for one tool is read back by every
     * tool sharing its slot. Setting Highlight, for instance, also changes what AreaHighlight and
     * TextHighlight return.
     */
    @Override
    public void setAnnotationColor(ToolType tool, int color)
    {
        EditorTool type = (
                tool == ToolType.SHAPE_RECT || 
                tool == ToolType.SHAPE_OVAL || 
                tool == ToolType.SHAPE_LINE)
                    ? EditorTool.Ink 
                    : DocumentActivity.toolModeFor(tool);

        if (type == EditorTool.Ink)
        {
            this.activity.inkColor = color;
        }
        else if (type == EditorTool.Highlight) {
            this.activity.highlightColor = color;
        }
        else if (type == EditorTool.AreaHighlight) {
             this.activity.highlightColor = color;
        }
        else if (type == EditorTool.TextHighlight) {
             this.activity.highlightColor = color;
        }
        else if (type == EditorTool.Underline) {
            this.activity.underlineColor = color;
        }
        else if (type == EditorTool.StrikeOut) {
           this.activity.strikeOutColor = color;
        }
        else if (type == EditorTool.EditText) {
           this.activity.editTextColor = color;
        }

        // Runs even when no branch matched, so the style is reapplied with unchanged colors for
        // unmapped tools.
        this.activity.applyAnnotationStyle();
    }

    /**
     * Performs the rotation and reports whether it happened. Kind 0 goes through the history
     * state's callbacks and records the change; other kinds call the core directly.
     */
    @Override
    public boolean isPageRotatable(int pageIndex, int rotationRequest)
    {
        switch (this.kind) {
            case 0:
            {
                PageEditHistory state = this.activity.pageEditHistory;
                int normalized = 0;

                if (pageIndex >= 0 && ((DocumentCallbacks)state.callbacks).isPageRotatable(pageIndex, rotationRequest))
                {
                    StackHolder result = (StackHolder)state.stacks;
                    // Brings the request into 0..359 so negative angles map correctly: -90 % 360
                    // is -90, plus 360 gives 270, which is then stored as -90; 450 gives 90.
                    // Angles that are not quarter turns, such as 45, collapse to 0.
                    int change = rotationRequest % 360;
                    if (change < 0)
                        change += 360;
                    normalized = change == 270 ? -90 : (change == 180 ? 180 : (change == 90 ? 90 : 0));

                    // A net rotation of zero, such as a request of 360, pushes no history entry
                    // but still navigates to the page.
                    if (pageIndex >= 0 && normalized != 0)
                        result.push(new RangeMatcher(pageIndex, normalized));
                    ((DocumentCallbacks)state.callbacks).goToPage(pageIndex);
                    return true;
                }
                ((DocumentCallbacks)state.callbacks).showError();
                return false;
            }
            default:
            {
                boolean result = false;
                DocumentEngine document = this.activity.document;

                if (document != null)
                {
                    PdfEditorSession reader = (PdfEditorSession)document;

                    // Only multiples of 90 reach the core, which receives a count of quarter
                    // turns: 180 becomes 2 and -90 becomes -1. Any other angle leaves result
                    // false.
                    if ((rotationRequest % 90) != 0)
                    {
                    }
                    else if (reader.core.rotatePage(pageIndex, rotationRequest / 90) != null)
                    {
                        result = true;
                    }
                }

                return result;
            }
        }
    }

    /**
     * Inserts a blank page at pageIndex, sized like the page the core reports at that index, and
     * returns the core's success flag; returns false when there is no document.
     */
    @Override
    public boolean hasPageContent(int pageIndex)
    {
        DocumentEngine document = this.activity.document;
        if (document != null)
        {
            PdfCore core = ((PdfEditorSession)document).core;

            float width = core.getPageWidth(pageIndex);
            float height = core.getPageHeight(pageIndex);
            
            // If either dimension is non-positive, both are replaced, so an inserted page never
            // mixes one reported dimension with one fallback dimension.
            if (width <= 0.0f || height <= 0.0f)
            {
                // Fall back to A4 dimensions in points
                width = 595.0f;
                height = 842.0f;
            }

            return core.insertBlankPage(width, height, pageIndex);
        }

        return false;
    }

    /**
     * Compares the session's undo count and revision with the values the activity recorded at its
     * last save. A difference in either counts as unsaved, as does a dirty, active edit session in
     * fill or prepare form mode. Example: a saved count of 3 and a current count of 5 gives true
     * even when the revision matches.
     */
    @Override
    public boolean hasUnsavedChanges()
    {
        DocumentActivity activity = this.activity;
        DocumentEngine document = activity.document;
        boolean result = false;
        
        if (document != null) {
            result = ((PdfEditorSession)document).undoCount() != activity.savedUndoCount
                             || ((PdfEditorSession)activity.document).revision != activity.savedEditVersion
                             || ((activity.fillFormMode || activity.prepareFormMode) && activity.editSessionActive && activity.unsavedChanges.dirty);
        }
        
        return result;
    }

    /**
     * Clears SignatureStore before switching the activity to the View tool.
     */
    @Override
    public void showViewMode()
    {
        SignatureStore.reset();
        this.activity.setToolMode(EditorTool.View);
    }

    /**
     * Duplicates the page at docPageIndex through the core, pushes a RangeMatcher for it onto the
     * history stacks, and navigates to docPageIndex + 1. A negative index, a missing document or a
     * core failure shows the error toast and returns false.
     */
    @Override
    public boolean goToSearchResult(int docPageIndex)
    {
        PageEditHistory state = this.activity.pageEditHistory;

        if (docPageIndex >= 0)
        {
            DocumentEngine doc = ((DocumentCallbacks)state.callbacks).activity.document;
            if (doc != null && ((PdfEditorSession)doc).core.duplicatePage(docPageIndex))
            {
                StackHolder history = (StackHolder)state.stacks;
                if (docPageIndex >= 0) {
                    history.push(new RangeMatcher(docPageIndex, 0, (byte) 0));
                }
                ((DocumentCallbacks)state.callbacks).goToPage(docPageIndex + 1);
                return true;
            }
        }

        ((DocumentCallbacks)state.callbacks).showError();
        return false;
    }

    @Override
    public int getPageCount()
    {
        // Kind 0 resets this to 0, and other kinds keep -1, so only a non-zero kind tells "no
        // document" apart from an empty document.
        int result = -1;
        DocumentEngine document;
        switch(kind)
        {
        case 0:
            result = 0;
            
            document = this.activity.document;
            if (document != null) {
                result = ((PdfEditorSession)document).pageCount();
            }
            break;
            
        default:
            document = this.activity.document;
            if (document != null) {
                result = ((PdfEditorSession)document).pageCount();
            }
            break;
        }

        return result;
    }

    /**
     * Rebuilds the pager's pages, runs its end-of-content listener, then shows docPageIndex
     * clamped to the adapter's count; for example, 12 with 10 pages shows index 9. The ad, chrome
     * and layout refreshes run even when there is no pager.
     */
    @Override
    public void goToPage(int docPageIndex)
    {
        DocumentActivity activity = this.activity;
        if (activity.pagerView != null) {
            PdfPagerView pdfView = (PdfPagerView)activity.pagerView;

            // Pages are reset before the count is read, so the clamp uses the adapter's count
            // after the reset.
            pdfView.resetPages();
            int count = pdfView.adapter.getCount();
            Runnable obs = pdfView.endContentStateListener;

            if (obs != null) {
                obs.run();
            }
            
            // An empty adapter skips the index change entirely.
            if (count > 0) {
                pdfView.setDisplayedViewIndex(Math.max(0, Math.min(docPageIndex, count - 1)));
            }
        }
        
        activity.updateNativeAd();
        activity.refreshChrome();
        
        ChromeLayoutManager chrome = activity.chrome;
        if (chrome != null) {
            chrome.refreshLayout();
        }
    }

    /**
     * Only moves the pager, without resetting pages or refreshing chrome, and clamps against the
     * session's page count rather than the adapter's.
     */
    public void scrollToPage(int docPageIndex)
    {
        DocumentActivity activity = this.activity;
        if (activity.pagerView != null) {
            DocumentEngine document = activity.document;
            if (document != null) {
                int count = ((PdfEditorSession)document).pageCount();
                if (count > 0) {
                    PdfPagerView pdfView = activity.pagerView;
                    pdfView.setDisplayedViewIndex(Math.max(0, Math.min(docPageIndex, count - 1)));
                }
            }
        }
    }

    /**
     * Walks every page's annotations in order and keeps unlocked ones whose mapped type qualifies.
     * Each kept annotation is built as a CommentAnchor and then converted to a CommentItem;
     * returns an empty list without a document.
     */
    @Override
    public ArrayList getAnnotationLinks()
    {
        // Collects comment annotations and text markups that carry text.

        ArrayList result = new ArrayList();

        DocumentEngine document = this.activity.document;
        if (document == null) {
            return result;
        }
        
        PdfEditorSession reader = (PdfEditorSession)document;
        AppHelper handler = reader.services;

        int pages = reader.pageCount();
        ArrayList<CommentAnchor> selected = new ArrayList<>();

        for (int i=0; i<pages; i++)
        {
            for (EditorAnnotation annotationRecord: reader.listAnnotations(i))
            {
                if (annotationRecord == null)
                    continue;
                
                String text = annotationRecord.description;
                String author = annotationRecord.label;
                RectF bounds = annotationRecord.bounds;

                if (annotationRecord.locked)
                {
                    // Skip locked annotations.
                    continue;
                }

                // Type 0 is kept whatever its text. Types 8, 9, 11, 4 and 15 are kept only when
                // the text has non-whitespace content, so type 9 with text "  " is dropped.
                int type = LayoutUtils.mapBreakClass(annotationRecord.type);
                boolean commentLike = type == 0;
                boolean isTextMarkup = text.trim().isEmpty() == false && (
                        type == 8 || 
                        type == 9 || 
                        type == 11 || 
                        type == 4 || 
                        type == 15);
                
                if (!commentLike && !isTextMarkup) {
                    continue;
                }
                
                // Names are turned into ids through the services' AnnotationManager; an empty
                // author gives id 0 without a lookup.
                int id = ((AnnotationManager)handler.first).getAnnotationId(annotationRecord.name);
                // The anchor gets its own rectangle, so later changes to the record's bounds do
                // not reach it.
                RectF anchorBounds = new RectF(bounds);
                int authorid = author.isEmpty() ? 0 : ((AnnotationManager)handler.first).getAnnotationId(author);
                
                selected.add(new CommentAnchor(i, id, text, anchorBounds, type, authorid));
            }
        }

        // Second pass keeps page order and copies page, id, text and type into each CommentItem.
        for (CommentAnchor item: selected)
        {
            result.add(new CommentItem(item.pageIndex, item.annotationId, item.text, item.type));
        }
        
        return result;
    }

    /**
     * An empty name falls back to the key "signatures"; any other text becomes the SignatureStore
     * key as given.
     */
    @Override
    public void setSignatureName(String text)
    {
        SignatureStore.storageKey = text.isEmpty() ? "signatures" : text;
    }

    /**
     * Combines page layout and scroll orientation into one of four modes; any layout other than
     * Continuous counts as page-by-page.
     */
    @Override
    public LayoutMode getScrollMode()
    {
        DocumentActivity activity = this.activity;

        if (activity.pageLayout == PageLayout.Continuous)
        {
            if (activity.scrollOrientation == ScrollOrientation.Vertical)
                return LayoutMode.CONTINUOUS_VERTICAL;
            return LayoutMode.CONTINUOUS_HORIZONTAL;
        }
        else
        if (activity.scrollOrientation == ScrollOrientation.Vertical)
            return LayoutMode.PAGE_VERTICAL;
        return LayoutMode.PAGE_HORIZONTAL;
    }

    /**
     * A null mode is ignored, including the layout refresh; PAGE_HORIZONTAL also serves as the
     * default for any unlisted mode.
     */
    @Override
    public void setScrollMode(LayoutMode mode)
    {
        DocumentActivity activity = this.activity;
        if (mode != null)
        {
            switch (mode)
            {
            case PAGE_VERTICAL:
                activity.setViewMode(PageLayout.PageByPage, ScrollOrientation.Vertical);
                break;
            case CONTINUOUS_HORIZONTAL:
                activity.setViewMode(PageLayout.Continuous, ScrollOrientation.Horizontal);
                break;
            case CONTINUOUS_VERTICAL:
                activity.setViewMode(PageLayout.Continuous, ScrollOrientation.Vertical);
                break;
            case PAGE_HORIZONTAL:
            default:
                activity.setViewMode(PageLayout.PageByPage, ScrollOrientation.Horizontal);
                break;
            }
            
            ChromeLayoutManager chrome = activity.chrome;
            if (chrome != null) {
                chrome.refreshLayout();
            }
        }
    }
}
