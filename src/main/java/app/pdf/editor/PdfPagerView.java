package app.pdf.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.RectF;
import android.widget.Scroller;

import java.util.Stack;

import annotation.AnnotationCategory;
import app.editor.EditAction;
import app.editor.EditController;
import app.forms.FormFieldEditor;
import app.forms.WidgetBounds;
import app.forms.FormAction;
import app.forms.ResizeHandle;
import app.geometry.QuadBox;
import app.listener.MultiTaskRunnable;
import app.listener.SearchCache;
import pdf.editor.engine.PdfEditorEngine;
import stamp.VisualStampHost;

/**
 * The zoomable page pager of the PDF viewer. It holds one PdfPageView per page near the displayed
 * one (childViews, by page index), lays them out one page at a time or continuously along
 * scrollOrientation, scrolls by offsetX/offsetY and zooms by scale, and hands the viewer's tool
 * and style settings on to every page view.
 */
public class PdfPagerView extends ViewGroup implements GestureDetector.OnGestureListener,
        ScaleGestureDetector.OnScaleGestureListener {
    public static final float MIN_SCALE = 1.0F;
    public static final float MAX_SCALE = 8.0F;
    /** Pages kept on each side of the displayed one. */
    public static final int SIDE_PAGES = 1;

    public DocumentPagerAdapter adapter;
    public final SparseArray<View> childViews = new SparseArray<>();
    public final Stack<Integer> backStack = new Stack<>();
    public int currentIndex;
    public int shownIndex = -1;
    public float scale = 1.0F;
    public int offsetX;
    public int offsetY;
    public boolean layoutPending;
    public PageLayout pageLayout = PageLayout.Continuous;
    public ScrollOrientation scrollOrientation = ScrollOrientation.Vertical;
    public final Scroller scroller;
    public int scrollerLastX;
    public int scrollerLastY;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    public boolean scaling;
    public Runnable layoutChangedCallback;
    public DisplayedPageCallback displayedPageListener;
    public EditorTool toolMode = EditorTool.View;
    public AnnotationCategory annotationDomain;
    public int inkColor = Color.RED;
    public int highlightColor = Color.YELLOW;
    public int underlineColor = Color.YELLOW;
    public int strikeOutColor = Color.YELLOW;
    public int shapeColor = Color.RED;
    public int lineColor = Color.RED;
    public int editTextColor = Color.BLACK;
    public float annotationStrokeWidth = 4.0F;
    public boolean annotateMode;
    public boolean fillFormMode;
    public boolean prepareFormMode;
    public boolean linksEnabled = true;
    public boolean darkReadingMode;
    public boolean contextMenuSuppressed;
    public boolean renderingPausedByHost;
    public int topChromeInset;
    public int bottomChromeInset;
    public View selectedView;
    public Object annotationChangeListener;
    public FormChangeListener formChangeListener;
    public VisualStampHost visualStampHost;
    public CommentDetailHost commentDetailHost;
    public View endContentView;
    public Runnable endContentStateListener;
    public ViewerListener endContentVisibilityListener;
    public boolean endContentReached;
    public boolean endContentSuppressed;
    public EditController directEditor;
    public EditController releasingEditor;
    public PdfEditorEngine editorEngine;
    public Object editorEngineOwner;
    public boolean directEditorMode;
    public boolean refreshPosted;
    /** True while a touch that the shown page's form controller took goes on. */
    public boolean formGesture;

    public PdfPagerView(Context context) {
        super(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public void setAdapter(DocumentPagerAdapter adapter) {
        this.adapter = adapter;
        clearPages();
        requestLayout();
    }

    public final boolean isContinuous() {
        return pageLayout == PageLayout.Continuous;
    }

    public final boolean isHorizontal() {
        return scrollOrientation == ScrollOrientation.Horizontal;
    }

    public final int pageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public View getDisplayedView() {
        return childViews.get(currentIndex);
    }

    public int getDisplayedViewIndex() {
        return currentIndex;
    }

    public void setDisplayedViewIndex(int index) {
        if (index < 0 || index >= pageCount()) {
            return;
        }
        currentIndex = index;
        offsetX = 0;
        offsetY = 0;
        layoutPending = true;
        requestLayout();
    }

    public void setDisplayedPageChangedListener(DisplayedPageCallback listener) {
        displayedPageListener = listener;
    }

    /** Called when the displayed page changes; the reading host reacts to it. */
    public void onPageShown(int page) {
    }

    /** Called on a tap in the middle third of the pager. */
    public void onCenterTap() {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
    }

    /** Drops every page view; they are made again on the next layout. */
    public void clearPages() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).clearPage();
            }
        }
        childViews.clear();
        removeAllViewsInLayout();
        shownIndex = -1;
    }

    /** Lays the pages out again where they stand. */
    public void requestRelayout() {
        layoutPending = true;
        requestLayout();
    }

    public void resetPages() {
        clearPages();
        layoutPending = true;
        requestLayout();
    }

    public void reloadPages() {
        for (int i = 0; i < childViews.size(); i++) {
            refreshPage(childViews.keyAt(i));
        }
    }

    public void refreshPage(int page) {
        View view = childViews.get(page);
        if (view instanceof PdfPageView) {
            ((PdfPageView) view).reload(null);
        }
    }

    public void invalidatePage(int page) {
        View view = childViews.get(page);
        if (view instanceof PdfPageView) {
            ((PdfPageView) view).invalidateOverlay();
        }
    }

    public void refreshAnnotations() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).invalidateOverlay();
            }
        }
    }

    /** Re-applies the pager's settings to every page view. */
    public void refreshPageSettings() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                applyPageSettings((PdfPageView) view);
            }
        }
        invalidate();
    }

    public void clearSearchHighlights() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).setSearchBoxes(null);
            }
        }
    }

    public void clearSelection() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).clearSelection();
            }
        }
    }

    public void setSelectedView(View view) {
        selectedView = view;
    }

    /** Asks the page view of this page, if it is held, to render the given region. */
    public void requestRenderRegion(int page, Rect region) {
        View view = childViews.get(page);
        if (view instanceof PdfPageView && region != null) {
            ((PdfPageView) view).reloadRegion(new android.graphics.RectF(region), null);
        }
    }

    public void stopRendering() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).setRenderingSuspended(true);
            }
        }
    }

    public void setRenderingPausedByHost(boolean paused) {
        renderingPausedByHost = paused;
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).setRenderingSuspended(paused);
            }
        }
    }

    public void applyAnnotationColors(PdfPageView view) {
        view.penColor = inkColor;
        view.areaHighlightColor = highlightColor;
        view.textMarkupColor = highlightColor;
        view.secondaryMarkupColor = toolMode == EditorTool.StrikeOut ? strikeOutColor : underlineColor;
        view.shapeStrokeColor = toolMode == EditorTool.ShapeLine ? lineColor : shapeColor;
        view.invalidateOverlay();
    }

    public final void applyPageSettings(PdfPageView view) {
        applyAnnotationColors(view);
        view.setAnnotationStrokeWidth(annotationStrokeWidth);
        view.setEditTextColor(editTextColor);
        view.setDarkMode(darkReadingMode);
        view.setLinkHighlighting(linksEnabled);
        view.setFormInteractionEnabled(fillFormMode || prepareFormMode);
        view.setAnnotationContextMenuSuppressed(contextMenuSuppressed);
        view.setFormChangeListener(formChangeListener);
        view.setVisualStampColorSheetHost(visualStampHost);
        view.setCommentDetailHost(commentDetailHost);
        view.setRenderingSuspended(renderingPausedByHost);
        // The shown search match is marked on its page, with the other matches there.
        SearchCache hit = SearchCache.current;
        QuadBox[][] boxes = hit != null && hit.pageIndex == view.page && hit.matches != null ? new QuadBox[hit.matches.length][] : null;
        for (int i = 0; boxes != null && i < boxes.length; i++) {
            boxes[i] = PdfEditorSession.toQuadBoxes(hit.matches[i]);
        }
        view.setSearchBoxes(boxes);
        view.searchHitIndex = boxes == null ? -1 : hit.matchIndex;
        // The ink tool starts the page's ink session: the ink on the page loads on the editor's queue.
        if (toolMode == EditorTool.Ink && adapter != null) {
            view.startInkSession(AnnotationCategory.DRAW, adapter.activity.editDelegate, new DocumentActionRunnable(adapter.activity, 0));
        }
    }

    public void setToolMode(EditorTool mode) {
        toolMode = mode == null ? EditorTool.View : mode;
        if (toolMode != EditorTool.View) {
            clearSelection();
        }
        refreshPageSettings();
    }

    public void setAnnotationDomain(AnnotationCategory category) {
        annotationDomain = category;
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.valueAt(i);
            if (view instanceof PdfPageView) {
                ((PdfPageView) view).clearSelectionIfOtherCategory(category);
            }
        }
    }

    public void setAnnotationStrokeWidth(float width) {
        annotationStrokeWidth = width;
        refreshPageSettings();
    }

    public void setEditTextColor(int color) {
        editTextColor = color;
        refreshPageSettings();
    }

    public void setAnnotateMode(boolean enabled) {
        annotateMode = enabled;
        if (!enabled) {
            toolMode = EditorTool.View;
        }
        refreshPageSettings();
    }

    public void setFillFormMode(boolean enabled) {
        fillFormMode = enabled;
        refreshPageSettings();
    }

    public void setPrepareFormMode(boolean enabled) {
        prepareFormMode = enabled;
        refreshPageSettings();
    }

    public void setLinksEnabled(boolean enabled) {
        linksEnabled = enabled;
        refreshPageSettings();
    }

    public void setDarkReadingMode(boolean enabled) {
        darkReadingMode = enabled;
        refreshPageSettings();
    }

    public void setAnnotationContextMenuSuppressed(boolean suppressed) {
        contextMenuSuppressed = suppressed;
        refreshPageSettings();
    }

    public void setAnnotationChangeListener(Object listener) {
        annotationChangeListener = listener;
    }

    public void setFormChangeListener(FormChangeListener listener) {
        formChangeListener = listener;
        refreshPageSettings();
    }

    public void setVisualStampColorSheetHost(VisualStampHost host) {
        visualStampHost = host;
        refreshPageSettings();
    }

    public void setCommentDetailHost(CommentDetailHost host) {
        commentDetailHost = host;
        refreshPageSettings();
    }

    public void setTopChromeInset(int inset) {
        if (topChromeInset != inset) {
            topChromeInset = inset;
            requestLayout();
        }
    }

    /** The direct editor, made on first use; none once it is being released. */
    public synchronized EditController getDirectEditor() {
        if (directEditor == null && releasingEditor == null && this instanceof ReadingLayoutHost) {
            directEditor = new EditController((ReadingLayoutHost) this);
        }
        return directEditor;
    }

    public EditAction getDirectEditorTool() {
        EditController editor = getDirectEditor();
        return editor != null ? editor.session.state.mode : null;
    }

    public void setDirectEditorTool(EditAction tool) {
        EditController editor = getDirectEditor();
        if (editor != null) {
            editor.session.setMode(tool);
        }
    }

    /** The page editor's state starts and ends with the mode; starting loads the shown page's blocks. */
    public void setDirectEditorMode(boolean enabled) {
        directEditorMode = enabled;
        EditController editor = enabled ? getDirectEditor() : directEditor;
        if (editor != null && !editor.released) {
            editor.state.active = enabled;
            editor.state.dirty = enabled;
            if (enabled) {
                editor.session.actions.start();
            } else {
                editor.session.actions.stop();
            }
        }
        refreshPageSettings();
    }

    /** The image picked for insertion goes to the editor, which switches to InsertImage. */
    public void setDirectEditorInsertImagePath(String path) {
        EditController editor = getDirectEditor();
        if (editor != null) {
            editor.session.setPendingImage(path);
        }
    }

    public void setEndContentView(View view) {
        View old = endContentView;
        if (old != null && old.getParent() == this) {
            removeViewInLayout(old);
        }
        endContentView = view;
        endContentReached = false;
        requestLayout();
    }

    public void setEndContentStateChangedListener(Runnable listener) {
        endContentStateListener = listener;
    }

    public void setEndContentVisibilityChangedListener(ViewerListener listener) {
        endContentVisibilityListener = listener;
    }

    public boolean isEndContentReached() {
        return endContentReached;
    }

    public boolean isEndContentSuppressed() {
        return endContentSuppressed;
    }

    // ---- layout ----

    /** Size of a page view at the current scale: the page fitted to the pager's width or height. */
    public final Point pageViewSize(PdfPageView view) {
        PointF points = view.pageSizeInPoints();
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight() - topChromeInset);
        float fit = points == null || points.x <= 0 || points.y <= 0 ? 1.0F
                : (isContinuous() && !isHorizontal() ? w / points.x : Math.min(w / points.x, h / points.y));
        return points == null || points.x <= 0 ? new Point(w, h)
                : new Point(Math.round(points.x * fit * scale), Math.round(points.y * fit * scale));
    }

    public final View obtainPage(int index) {
        View view = childViews.get(index);
        if (view == null && adapter != null) {
            view = adapter.getView(index, null, this);
            childViews.put(index, view);
            if (view instanceof PdfPageView) {
                applyPageSettings((PdfPageView) view);
            }
            LayoutParams params = view.getLayoutParams();
            addViewInLayout(view, 0, params != null ? params : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT), true);
        }
        return view;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int count = pageCount();
        if (count == 0 || getWidth() == 0) {
            return;
        }
        currentIndex = Math.max(0, Math.min(currentIndex, count - 1));
        boolean continuous = isContinuous();
        boolean horizontal = isHorizontal();
        // In continuous mode the displayed page moves on once its far edge leaves the pager.
        if (continuous && !layoutPending) {
            View current = childViews.get(currentIndex);
            if (current != null) {
                int start = horizontal ? offsetX : topChromeInset + offsetY;
                int size = horizontal ? current.getWidth() : current.getHeight();
                int extent = horizontal ? getWidth() : getHeight();
                if (start + size < extent / 2 && currentIndex + 1 < count) {
                    currentIndex++;
                    if (horizontal) offsetX += size; else offsetY += size;
                } else if (start > extent / 2 && currentIndex > 0) {
                    View previous = obtainPage(currentIndex - 1);
                    measurePage(previous);
                    currentIndex--;
                    if (horizontal) offsetX -= previous.getMeasuredWidth(); else offsetY -= previous.getMeasuredHeight();
                }
            }
        }
        boolean jumped = layoutPending;
        layoutPending = false;
        // Views beyond the kept range are released. Scrolling on in continuous mode keeps one more page, left out of
        // sight where it was last placed; after a jump that place can lie over the shown page, so it goes too.
        for (int i = childViews.size() - 1; i >= 0; i--) {
            int page = childViews.keyAt(i);
            if (Math.abs(page - currentIndex) > (continuous && !jumped ? SIDE_PAGES + 1 : SIDE_PAGES)) {
                View view = childViews.valueAt(i);
                if (view instanceof PdfPageView) {
                    ((PdfPageView) view).clearPage();
                }
                removeViewInLayout(view);
                childViews.removeAt(i);
            }
        }
        View current = obtainPage(currentIndex);
        measurePage(current);
        int cw = current.getMeasuredWidth();
        int ch = current.getMeasuredHeight();
        offsetX = clampOffset(offsetX, cw, getWidth(), horizontal);
        offsetY = clampOffset(offsetY, ch, getHeight() - topChromeInset, !horizontal);
        // Continuous scrolling stops at the top of the first page and the end of the last one.
        if (continuous) {
            int along = horizontal ? offsetX : offsetY;
            int extent = horizontal ? getWidth() : getHeight() - topChromeInset;
            int size = horizontal ? cw : ch;
            if (currentIndex == count - 1) {
                along = Math.max(along, Math.min(0, extent - size));
            }
            if (currentIndex == 0) {
                along = Math.min(along, 0);
            }
            if (horizontal) offsetX = along; else offsetY = along;
        }
        int cl = (cw <= getWidth() && !(continuous && horizontal) ? (getWidth() - cw) / 2 : 0) + offsetX;
        int ct = topChromeInset + (ch <= getHeight() - topChromeInset && !(continuous && !horizontal)
                ? (getHeight() - topChromeInset - ch) / 2 : 0) + offsetY;
        current.layout(cl, ct, cl + cw, ct + ch);
        for (int side = 1; side <= SIDE_PAGES; side++) {
            layoutNeighbour(currentIndex - side, current, -side, continuous, horizontal);
            layoutNeighbour(currentIndex + side, current, side, continuous, horizontal);
        }
        layoutEndContent(count);
        if (shownIndex != currentIndex) {
            shownIndex = currentIndex;
            onPageShown(currentIndex);
        }
        // The direct editor follows the new layout once the layout pass is over.
        if (directEditorMode && directEditor != null && !refreshPosted) {
            refreshPosted = true;
            post(new MultiTaskRunnable(this, 11));
        }
        invalidate();
    }

    public final void measurePage(View view) {
        Point size = view instanceof PdfPageView ? pageViewSize((PdfPageView) view) : new Point(getWidth(), getHeight());
        view.measure(MeasureSpec.makeMeasureSpec(size.x, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size.y, MeasureSpec.EXACTLY));
    }

    public static int clampOffset(int offset, int size, int extent, boolean alongScroll) {
        if (alongScroll) {
            return offset;
        }
        if (size <= extent) {
            return 0;
        }
        return Math.max(extent - size, Math.min(0, offset));
    }

    public final void layoutNeighbour(int index, View current, int side, boolean continuous, boolean horizontal) {
        if (index < 0 || index >= pageCount()) {
            return;
        }
        View view = obtainPage(index);
        measurePage(view);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int l;
        int t;
        if (continuous && horizontal) {
            l = side < 0 ? current.getLeft() - w * -side : current.getRight() + w * (side - 1);
            t = current.getTop();
        } else if (continuous) {
            l = current.getLeft();
            t = side < 0 ? current.getTop() - h * -side : current.getBottom() + h * (side - 1);
        } else if (horizontal) {
            // Page by page: the neighbours wait just outside the pager.
            l = side < 0 ? -w * -side : getWidth() + w * (side - 1);
            t = current.getTop();
        } else {
            l = current.getLeft();
            t = side < 0 ? -h * -side : getHeight() + h * (side - 1);
        }
        view.layout(l, t, l + w, t + h);
    }

    public final void layoutEndContent(int count) {
        View end = endContentView;
        if (end == null) {
            return;
        }
        View last = childViews.get(count - 1);
        boolean reached = last != null && (isHorizontal() ? last.getRight() <= getWidth() : last.getBottom() <= getHeight());
        if (reached && !endContentSuppressed) {
            if (end.getParent() == null) {
                addViewInLayout(end, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
            end.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            int top = Math.max(last.getBottom(), getHeight() - end.getMeasuredHeight());
            end.layout(0, top, getWidth(), top + end.getMeasuredHeight());
        } else if (end.getParent() == this) {
            removeViewInLayout(end);
        }
        if (reached != endContentReached) {
            endContentReached = reached;
            Runnable listener = endContentStateListener;
            if (listener != null) {
                listener.run();
            }
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View page = getDisplayedView();
        if (toolMode == EditorTool.View && page instanceof PdfPageView && handleFormGesture((PdfPageView) page, event)) {
            return true;
        }
        if (toolMode != EditorTool.View && page instanceof PdfPageView) {
            PdfPageView view = (PdfPageView) page;
            // The page view takes events in this pager's coordinates and subtracts its own position.
            MotionEvent local = MotionEvent.obtain(event);
            switch (toolMode) {
                case Ink:
                    view.handleInkGesture(local);
                    break;
                case ShapeSquare:
                case ShapeCircle:
                case ShapeLine:
                    view.handleShapeGesture(local, toolMode == EditorTool.ShapeCircle ? 5 : toolMode == EditorTool.ShapeLine ? 3 : 4,
                            adapter.activity.editDelegate, new DocumentActionRunnable(adapter.activity, 0));
                    break;
                case AreaHighlight:
                case RedactArea:
                    view.handleAreaGesture(local, toolMode == EditorTool.RedactArea);
                    break;
                case Highlight:
                case TextHighlight:
                    view.handleTextMarkupGesture(local, highlightColor, MarkupTool.HIGHLIGHT);
                    break;
                case Underline:
                    view.handleTextMarkupGesture(local, underlineColor, MarkupTool.UNDERLINE);
                    break;
                case StrikeOut:
                    view.handleTextMarkupGesture(local, strikeOutColor, MarkupTool.STRIKE_OUT);
                    break;
                case RedactText:
                    view.handleTextMarkupGesture(local, 0xFF000000, MarkupTool.REDACT);
                    break;
                case CopyText:
                    view.handleTextMarkupGesture(local, highlightColor, MarkupTool.COPY);
                    break;
                case VirtualSignature:
                    // A tap hands its page point to the placement that the signature store holds.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && SignatureStore.active && SignatureStore.signatureCallback != null) {
                        SignatureStore.signatureCallback.accept(view.viewToPage(local.getX(), local.getY()));
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP && SignatureStore.active && SignatureStore.bitmap != null) {
                        placeStagedImage(view, view.viewToPage(local.getX(), local.getY()));
                    }
                    break;
                case Eraser:
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        view.eraseAnnotationAt(view.viewToPage(local.getX(), local.getY()));
                    }
                    break;
                default:
                    view.handleEditGesture(local, annotationDomain, false);
                    break;
            }
            local.recycle();
            return true;
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isContinuous() && scroller.isFinished()) {
            settlePage();
        }
        return true;
    }

    /**
     * The signature store's staged picture (a signature, initials or a stamp) is added centred on
     * the tapped page point as an image annotation of the staged category, at the staged size (a
     * width of 160 and the picture's height for width when unset); the placement then ends.
     */
    public final void placeStagedImage(PdfPageView view, PointF point) {
        Bitmap bitmap = SignatureStore.bitmap;
        float width = SignatureStore.offsetX > 0.0f ? SignatureStore.offsetX : 160.0f;
        float height = SignatureStore.offsetY > 0.0f ? SignatureStore.offsetY : width * bitmap.getHeight() / bitmap.getWidth();
        if (point == null || ((PdfEditorSession) view.pdfEngine).addImageAnnotation(view.page, new RectF(point.x - width / 2,
                point.y - height / 2, point.x + width / 2, point.y + height / 2), bitmap, SignatureStore.mode) == null) {
            return;
        }
        Runnable done = SignatureStore.onDone;
        refreshPage(view.page);
        SignatureStore.reset();
        adapter.activity.setToolMode(EditorTool.View);
        if (done != null) {
            done.run();
        }
    }

    /**
     * In a form mode the page's form controller takes a touch that starts on a field or on the
     * selected field's action bar or corners; a tap selects a field, a second tap (or Fill) fills it.
     */
    public final boolean handleFormGesture(PdfPageView view, MotionEvent event) {
        FormFieldEditor form = view.formController;
        if (!view.formInteractionEnabled || form == null) {
            return false;
        }
        float x = event.getX() - view.getLeft();
        float y = event.getY() - view.getTop();
        PointF point = view.viewToPageClamped(event.getX(), event.getY());
        if (point == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                FormAction action = FormAction.NONE;
                ResizeHandle handle = ResizeHandle.NONE;
                WidgetBounds chrome = view.formChrome;
                for (int i = 0; chrome != null && i < WidgetBounds.ACTIONS.length; i++) {
                    if (chrome.actionBounds[i] != null && chrome.actionBounds[i].contains(x, y)) action = WidgetBounds.ACTIONS[i];
                }
                for (int i = 0; chrome != null && action == FormAction.NONE && i < WidgetBounds.CORNERS.length; i++) {
                    if (chrome.edgeBounds[i] != null && chrome.edgeBounds[i].contains(x, y)) handle = WidgetBounds.CORNERS[i];
                }
                formGesture = form.onPointerDown(x, y, point.x, point.y, action, handle);
                break;
            case MotionEvent.ACTION_MOVE:
                if (formGesture) form.onPointerMove(x, y, point.x, point.y);
                break;
            case MotionEvent.ACTION_UP:
                if (formGesture) form.onPointerUp(x, y, point.x, point.y);
                break;
            case MotionEvent.ACTION_CANCEL:
                if (formGesture) form.commitPending();
                break;
            default:
                break;
        }
        boolean taken = formGesture;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            formGesture = false;
        }
        view.refreshFormOverlay();
        return taken;
    }

    /** Page by page: a page pulled more than a third of the way out gives way to its neighbour. */
    public final void settlePage() {
        View current = getDisplayedView();
        if (current == null) {
            return;
        }
        boolean horizontal = isHorizontal();
        int extent = horizontal ? getWidth() : getHeight();
        int start = horizontal ? current.getLeft() : current.getTop();
        int end = horizontal ? current.getRight() : current.getBottom();
        if (end < extent * 2 / 3 && currentIndex + 1 < pageCount()) {
            setDisplayedViewIndex(currentIndex + 1);
        } else if (start > extent / 3 && currentIndex > 0) {
            setDisplayedViewIndex(currentIndex - 1);
        } else {
            offsetX = clampOffset(offsetX, current.getWidth(), getWidth(), false);
            offsetY = clampOffset(offsetY, current.getHeight(), getHeight() - topChromeInset, false);
            requestLayout();
        }
    }

    /**
     * Scrolls the pages by the least distance that brings rect, in this view's coordinates, into
     * the visible area below the top chrome; a rect larger than the area shows its left or top
     * part. A duration of 0 or less jumps, a longer one animates over that many milliseconds.
     */
    public void scrollToRect(int duration, RectF rect) {
        if (rect == null || rect.isEmpty()) return;
        int top = topChromeInset;
        int dx = rect.width() > getWidth() || rect.left < 0 ? (int) -rect.left
                : rect.right > getWidth() ? (int) (getWidth() - rect.right) : 0;
        int dy = rect.height() > getHeight() - top || rect.top < top ? (int) (top - rect.top)
                : rect.bottom > getHeight() ? (int) (getHeight() - rect.bottom) : 0;
        if (dx == 0 && dy == 0) return;
        if (duration <= 0) {
            offsetX += dx;
            offsetY += dy;
            requestLayout();
            invalidate();
            return;
        }
        scroller.forceFinished(true);
        scrollerLastX = 0;
        scrollerLastY = 0;
        scroller.startScroll(0, 0, dx, dy, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            offsetX += x - scrollerLastX;
            offsetY += y - scrollerLastY;
            scrollerLastX = x;
            scrollerLastY = y;
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View page = getDisplayedView();
        if (page instanceof PdfPageView) {
            MotionEvent local = MotionEvent.obtain(e);
            local.offsetLocation(-page.getLeft(), -page.getTop());
            boolean handled = ((PdfPageView) page).handleActionButtonTap(local.getX(), local.getY());
            local.recycle();
            if (handled) {
                return true;
            }
        }
        if (directEditorMode && directEditor != null) {
            // In Edit a tap goes to the page editor, in this pager's coordinates.
            directEditor.session.exec.handleTap(e.getX(), e.getY());
            return true;
        }
        float third = getWidth() / 3.0F;
        if (e.getX() > third && e.getX() < third * 2) {
            onCenterTap();
        } else if (!isContinuous()) {
            setDisplayedViewIndex(currentIndex + (e.getX() >= third * 2 ? 1 : -1));
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if (scaling) {
            return true;
        }
        offsetX -= Math.round(dx);
        offsetY -= Math.round(dy);
        requestLayout();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
        if (!isContinuous()) {
            return false;
        }
        scrollerLastX = 0;
        scrollerLastY = 0;
        scroller.fling(0, 0, (int) vx, (int) vy, -100000, 100000, -100000, 100000);
        postInvalidateOnAnimation();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float previous = scale;
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        float factor = scale / previous;
        View view = getDisplayedView();
        if (view != null) {
            // The point under the fingers stays where it is.
            float fx = detector.getFocusX() - (view.getLeft());
            float fy = detector.getFocusY() - (view.getTop());
            offsetX += Math.round(fx - fx * factor);
            offsetY += Math.round(fy - fy * factor);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
        View view = getDisplayedView();
        if (view != null) {
            post(new DelayedViewRunnable(this, view, 0));
        }
    }
}
