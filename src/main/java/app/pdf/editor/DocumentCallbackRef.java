package app.pdf.editor;

import com.briteto.pdf.viewer.DocumentActivity;
import com.sysafen.ezteditor.core.ui.NativeAdSlotView;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Slot metrics listener of the document activity's end-of-document native ad: a new slot size
 * lays the pager's end content out again.
 */
public final class DocumentCallbackRef implements Function4<NativeAdSlotView, Boolean, Integer, Integer, Unit> {
    public final DocumentActivity activity;

    public DocumentCallbackRef(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(NativeAdSlotView slot, Boolean visible, Integer height, Integer requestedHeight) {
        ReadingLayoutHost pager = activity.pagerView;
        if (pager != null && pager.endContentView != null) {
            pager.requestLayout();
        }
        return Unit.INSTANCE;
    }
}
