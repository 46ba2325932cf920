package callbacks;

import app.search.PdfSearchFragment;

import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity;

/**
 * Runnable posted to a view's queue, chosen by kind. Kind 4 (ChangeObserver): the search tab's
 * sorted results are handed to its list adapter. Kinds 6 (V4PurchaseActivity) and 7
 * (V4PurchaseNoAdsActivity): the close button, shown transparent when coming from onboarding,
 * fades in.
 */
public final class ActivityCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                PdfSearchFragment fragment = (PdfSearchFragment) target;
                // loadData may have failed before the adapter was made; then there is no list.
                if (fragment.adapter != null) {
                    fragment.adapter.setItems(fragment.files);
                }
                break;
            }
            case 6:
                ((V4PurchaseActivity) target).binding.aiLayout.animate().alpha(1f);
                break;
            case 7:
                ((V4PurchaseNoAdsActivity) target).getBinding().btnClose.animate().alpha(1f);
                break;
            default:
                break;
        }
    }
}
