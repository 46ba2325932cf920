/*
 * Click handler for the limited-time offer dialog's two buttons. Each click logs an analytics
 * event, then either dismisses the dialog or starts a purchase.
 */
package app.promo;

import android.app.Activity;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;

import androidx.appcompat.app.AppCompatDialog;

public final class LimitTimeClickListener implements View.OnClickListener {
    // 0 dismisses the dialog, anything else starts the purchase
    public final int action;
    public final LimitTimeDialog dialog;

    public LimitTimeClickListener(LimitTimeDialog limitTimeDialog, int action) {
        this.action = action;
        this.dialog = limitTimeDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                App.logEvent("limittime_click_dismiss");
                // The shown AppCompatDialog may be null when none has been created; in that case
                // the click only logs.
                AppCompatDialog shownDialog = this.dialog.dialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
                return;
            }
            default: {
                App.logEvent("limittime_click_purchase");
                LimitTimeDialog limitTimeDialog = this.dialog;
                // The dialog's context is a theme wrapper, so the Activity is found by unwrapping
                // base contexts. If no Activity is found, no purchase flow starts.
                Activity activity = LimitTimeDialog.findActivity(limitTimeDialog.context);
                if (activity != null) {
                    limitTimeDialog.billing.launchPurchaseFlow(activity);
                }
                return;
            }
        }
    }
}
