package app.pdf.editor;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import com.briteto.pdf.viewer.DocumentActivity;

/**
 * Relays out and redraws the pager only when the chrome view is visible and pages scroll
 * continuously and vertically. It always returns Unit.INSTANCE.
 */
public final class ViewRefreshAction
        implements Function0 {

    public final DocumentActivity activity;

    public ViewRefreshAction(
            DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        DocumentActivity documentActivity = activity;
        if (documentActivity.pagerView != null) {
            View view = documentActivity.chromeOverlay;
            // INVISIBLE or GONE skips the relayout.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                PdfPagerView pagerView = documentActivity.pagerView;
                if (pagerView.isContinuous() && !pagerView.isHorizontal()) {
                    ReadingLayoutHost layoutHost = documentActivity.pagerView;
                    layoutHost.requestRelayout();
                    layoutHost.invalidate();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
