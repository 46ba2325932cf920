/*
 * Click handler for the promotion bottom sheet's cancel and purchase buttons. Each click logs an
 * analytics event, then either dismisses the sheet or starts the billing purchase flow from the
 * Activity behind the dialog's context.
 */
package app.promo;

import android.app.Activity;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;

import androidx.appcompat.app.AppCompatDialog;

public final class PromoClickListener implements View.OnClickListener {
    // 0 cancels the dialog, anything else starts the purchase
    public final int action;
    public final PromoDialog dialog;

    public PromoClickListener(PromoDialog promoDialog, int action) {
        this.action = action;
        this.dialog = promoDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                App.logEvent("moread_click_cancel");
                AppCompatDialog shownDialog = this.dialog.dialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                return;
            }
            default: {
                App.logEvent("moread_click_purchase");
                PromoDialog promoDialog = this.dialog;
                // If no Activity is found in the context chain, the click only logs.
                Activity activity = PromoDialog.findActivity(promoDialog.context);
                if (activity != null) {
                    promoDialog.billing.launchPurchaseFlow(activity);
                }
                return;
            }
        }
    }
}
