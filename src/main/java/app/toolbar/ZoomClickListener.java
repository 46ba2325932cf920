/*
 * Applies a size chosen in the view options panel. In reading mode the size becomes the reader's
 * text scale; otherwise it is rounded into the activity's zoom level and the pager is rebuilt
 * around the current page. In both cases the controller's property panel and chrome are refreshed
 * afterwards.
 */
package app.toolbar;

import android.view.View;

import app.model.DocumentModeController;
import app.pdf.editor.ChromeLayoutManager;
import com.briteto.pdf.viewer.DocumentActivity;
import viewer.ReaderView;

public final class ZoomClickListener implements View.OnClickListener{

    public final ViewOptionsPanel panel;

    public final float size;

    public ZoomClickListener(ViewOptionsPanel panel, float size){
        this.panel = panel;
        this.size = size;
    }

    @Override
    public final void onClick(View v){
        if(panel.viewer != null){
            DocumentModeController c = panel.viewer;
            DocumentActivity activity = c.host.activity;
            if(activity.readingMode){
                ReaderView reader1 = activity.readerView;
                // Sizes of zero or less are ignored; a size of 12 sets a scale of 1.2.
                if(reader1 != null && size > 0){
                    reader1.setTextScale(size / 10f);
                }
            }else{
                int zoom = Math.round(size);
                // Skipped when the rounded zoom already matches, which avoids rebuilding the pager
                // for no change.
                if(activity.zoomLevel != zoom){
                    activity.zoomLevel = zoom;

                    // The displayed index is saved before the pages are cleared and restored after
                    // layout is requested, so the view returns to the same page.
                    int indexInView = activity.pagerView.getDisplayedViewIndex();

                    activity.pagerView.stopRendering();
                    activity.pagerView.layoutPending = true;
                    activity.pagerView.clearPages();
                    activity.pagerView.requestLayout();

                    activity.pagerView.setDisplayedViewIndex(indexInView);

                    ChromeLayoutManager layoutManager2 = activity.chrome;
                    if(layoutManager2 != null){
                        layoutManager2.refreshLayout();
                    }
                }
            }
            c.updatePropertyPanel();
            c.refreshChrome();
        }
    }


}
