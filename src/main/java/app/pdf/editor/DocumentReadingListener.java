package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;

import viewer.ReadingInteractionListener;

/**
 * The document activity as its reader view's interaction listener: a tap toggles the chrome the
 * way a centre tap on the pager does.
 */
public final class DocumentReadingListener implements ReadingInteractionListener {
    public final DocumentActivity activity;

    public DocumentReadingListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTap() {
        ReadingLayoutHost pager = activity.pagerView;
        if (pager != null) {
            pager.onCenterTap();
        }
    }

    @Override
    public void onScroll(float top, boolean down) {
    }

    @Override
    public void onInteractionStart() {
    }
}
