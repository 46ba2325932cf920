package app.pages;

import android.view.ViewGroup;

import app.dispatch.DispatchHandler;
import app.model.DocumentModeController;
import app.model.ModeHost;
import app.model.ToolMode;
import app.pdf.editor.DocumentCallbacks;
import app.sheet.ChromeSheet;
import app.sheet.DismissReason;
import ui.popup.PopupManager;

/**
 * Mode host for PAGES (DocumentModeController.gestureHandler): attach shows the pages sheet as
 * an overlay; its dismissal (DispatchHandler.onDismissed) clears currentSheet's pending task and
 * falls back to VIEW on cancel.
 */
public final class PageManager implements ModeHost {
    public DocumentModeController callback;
    public DocumentCallbacks host;
    public PagesSheet currentSheet;
    /** The overlay that shows currentSheet; back presses cancel it. */
    public ChromeSheet pendingTask;

    @Override
    public ToolMode mode() {
        return ToolMode.PAGES;
    }

    @Override
    public void attach(DocumentCallbacks host, ViewGroup overlay, ViewGroup sheetContainer, PopupManager popupManager) {
        this.host = host;
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        PagesSheet sheet = new PagesSheet(overlay.getContext());
        currentSheet = sheet;
        refresh();
        pendingTask = popupManager.showOverlay(sheet, new DispatchHandler(this, sheet, 30));
    }

    @Override
    public void detach(ViewGroup overlay, ViewGroup sheetContainer) {
        overlay.removeAllViews();
        sheetContainer.removeAllViews();
        currentSheet = null;
        pendingTask = null;
        host = null;
    }

    @Override
    public boolean handleBack() {
        ChromeSheet overlay = pendingTask;
        if (overlay == null) {
            return false;
        }
        overlay.setOption(DismissReason.CANCEL);
        return true;
    }

    /** Shows the document's current pages in the sheet, if one is open. */
    public void refresh() {
        PagesSheet sheet = currentSheet;
        if (sheet == null || host == null) {
            return;
        }
        sheet.pageCount = host.getPageCount();
        sheet.currentPage = host.activity.currentPage();
        sheet.thumbnails.pageOrder.clear();
        for (int i = 0; i < sheet.pageCount; i++) {
            sheet.thumbnails.pageOrder.add(i);
        }
        sheet.thumbnails.selectedPage = sheet.currentPage;
        sheet.thumbnails.notifyDataSetChanged();
    }

    /** Turns the page a quarter turn, clockwise or back, and shows the result. */
    public static void rotatePage(PageManager manager, int pageIndex, boolean clockwise) {
        DocumentCallbacks host = manager.host;
        if (host != null && host.isPageRotatable(pageIndex, clockwise ? 90 : -90)) {
            manager.refresh();
        }
    }
}
