package app.pdf.editor;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;


/**
 * Deferred work on a page view: kind 0 refreshes the view and asks for the
 * visible region of the neighbouring pages, any other kind releases the view.
 */
public final class DelayedViewRunnable implements Runnable {
    public final int kind;
    public final PdfPagerView pageManager;
    public final View view;

    public DelayedViewRunnable(PdfPagerView pageManager,
                               View view,
                               int kind) {
        this.kind = kind;
        this.pageManager = pageManager;
        this.view = view;
    }

    /**
     * Kind 0 casts the view to PdfPageView unconditionally before refreshing it.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                View view = this.view;
                ((PdfPageView) view).updatePatch();
                PdfPagerView pdfPagerView = this.pageManager;
                if (view instanceof PdfPageView) {
                    PdfPageView pdfDocumentView = (PdfPageView) view;
                    Point point = pdfDocumentView.pageSize;
                    Rect rect = null;
                    // A region is computed only when the page size is known and no error is
                    // shown.
                    if (point != null && pdfDocumentView.errorView == null) {
                        Rect rect2 = new Rect(view.getLeft(),
                                view.getTop(),
                                view.getRight(),
                                view.getBottom());
                        // The bounds must be non-empty and differ from pageSize in both width and
                        // height.
                        if (rect2.width() > 0 && rect2.height() > 0
                                && rect2.width() != pdfDocumentView.pageSize.x
                                && rect2.height() != pdfDocumentView.pageSize.y) {
                            Point point2 = pdfDocumentView.viewSize;
                            // This clips the viewSize-sized rect to the view and makes
                            // it view-relative. Example: view (100,200,500,800) with size
                            // 1080x1920 intersects to (100,200,500,800) and offsets to
                            // (0,0,400,600).
                            Rect rect3 = new Rect(0, 0, point2.x, point2.y);
                            if (rect3.intersect(rect2)) {
                                rect3.offset(-rect2.left, -rect2.top);
                                rect = rect3;
                            }
                        }
                    }
                    if (rect != null) {
                        // The same region is requested for the pages on both sides of the
                        // displayed one.
                        pdfPagerView.requestRenderRegion(pdfPagerView.currentIndex + 1, rect);
                        pdfPagerView.requestRenderRegion(pdfPagerView.currentIndex - 1, rect);
                    }
                }
                // In highlight mode, every page view held in childViews gets the highlight colours,
                // not only the displayed one.
                if (pdfPagerView.toolMode == EditorTool.Highlight) {
                    SparseArray<View> sparseArray = pdfPagerView.childViews;
                    for (int i = 0; i < sparseArray.size(); i++) {
                        pdfPagerView.applyAnnotationColors((PdfPageView) sparseArray.valueAt(i));
                    }
                }
                break;
            }
            default:
                ((PdfPageView) this.view).releasePatch();
                break;
        }
    }
}
