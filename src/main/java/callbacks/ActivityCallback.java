package callbacks;

import app.search.PdfSearchFragment;

import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseActivity;
import com.briteto.pdfreader.pdfviewer.v4.activities.V4PurchaseNoAdsActivity;

/**
 * Runnable posted to a view's queue, chosen by kind. Kind 4 (ChangeObserver): the search tab's
 * sorted results are handed to its list adapter. Kinds 6 (V4PurchaseActivity) and 7
 * (V4PurchaseNoAdsActivity): the close button, shown transparent when coming from onboarding,
 * fades in. Kind 15 (PasswordView of the export password sheet): its user password field takes
 * the focus and the keyboard. Kind 25 (EbookViewActivity): its collapsible ad is hidden, the
 * banner shows. Kind 26 (CloudIntroActivity): after the token refresh the
 * spinner goes and the session is checked again. Kind 27 (DocumentCameraView.clearOverlay): the detected document
 * quad is cleared from the camera's border overlay.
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
            case 15: {
                // The export password sheet is in place: the user password field takes the focus
                // and the keyboard opens for it.
                android.widget.EditText field = ((app.export.PasswordView) target).userPasswordField;
                field.requestFocus();
                android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager)
                        field.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                if (keyboard != null) {
                    keyboard.showSoftInput(field, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            case 25:
                // EbookViewActivity's collapsible native ad is hidden: the banner shows instead.
                org.melrodex.ui.viewer.EbookViewActivity.showInterstitialAd((org.melrodex.ui.viewer.EbookViewActivity) target);
                break;
            case 26: {
                // CloudIntroActivity's token refresh is over: the spinner goes, and the session is
                // checked again with the tokens now stored (none after a failed refresh).
                android.support.v4.media.session.LoadingDialogHelper.dismissLoading();
                ((com.briteto.pdfreader.pdfviewer.cloud.activities.CloudIntroActivity) target).refreshSession();
                break;
            }
            case 27:
                ((app.valvono.view.QuadOverlayView) target).setCorners(null, false);
                break;
            default:
                break;
        }
    }
}
