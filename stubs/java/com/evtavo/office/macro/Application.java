// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens blank, with no document view and no pages,
// and the app's screen stays with its own bar and menu.

package com.evtavo.office.macro;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evtavo.office.control.MainControl;
import com.evtavo.office.java.awt.Rectangle;

import java.util.ArrayList;
import java.util.List;

/** Opens documents into a view inside the given container; here no document view is ever made. */
public class Application {
    private final List<OpenFileFinishListener> openFileFinishListeners = new ArrayList<>();
    private final MainControl mainControl = new MainControl();

    public Application(Context context, ViewGroup container) {
    }

    public void setShowZoomingMsg(boolean show) {
    }

    public void setPopUpErrorDlg(boolean show) {
    }

    public void setShowPasswordDlg(boolean show) {
    }

    public void setShowProgressBar(boolean show) {
    }

    public void setShowFindDlg(boolean show) {
    }

    public void setShowTXTEncodeDlg(boolean show) {
    }

    public void addOpenFileFinishListener(OpenFileFinishListener listener) {
        openFileFinishListeners.add(listener);
    }

    public void addUpdateStatusListener(UpdateStatusListener listener) {
    }

    public void addTouchEventListener(TouchEventListener listener) {
    }

    /** The file opens blank: the open ends at once, with no document view. */
    public boolean openFile(String path) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (OpenFileFinishListener listener : new ArrayList<>(openFileFinishListeners)) {
                listener.openFileFinish();
            }
        });
        return true;
    }

    /** The document view: none, as no document is laid out here. */
    public View getView() {
        return null;
    }

    /** A picture of the document at the given width: none, as nothing is laid out here. */
    public android.graphics.Bitmap getDocThumbnail(int width) {
        return null;
    }

    /** A picture of the given page: none, as nothing is laid out here. */
    public android.graphics.Bitmap getPageToImage(int page) {
        return null;
    }

    /** A picture of the given slide: none, as nothing is laid out here. */
    public android.graphics.Bitmap getSlideToImage(int slide) {
        return null;
    }

    public MainControl getMainControl() {
        return mainControl;
    }

    public int getPagesCount() {
        return 0;
    }

    public Rectangle getPageSize(int page) {
        return null;
    }

    public int getSlidesCount() {
        return 0;
    }

    public Rectangle getSlideSize(int slide) {
        return null;
    }

    public boolean find(String text) {
        return false;
    }

    public void findForward() {
    }

    public void findBackward() {
    }

    public void switchViewMode(int mode) {
    }

    public void setZoom(int zoom, int pointX, int pointY) {
    }

    public void gotoPageDoc(int page, String filePath) {
    }

    public void gotoPagePPT(int slide) {
    }

    public void showSheet(int sheet) {
    }

    public void setPageListViewMovingPosition(int position) {
    }

    public void dispose() {
        openFileFinishListeners.clear();
    }
}
