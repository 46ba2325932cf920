/*
 * Click listener for an upgrade prompt dialog on the tools screen. It logs an analytics event,
 * closes the dialog and opens the purchase screen.
 */
package app.alltools;

import android.app.Dialog;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity;
import app.util.FieldMath;

public final class UpgradePromptClickListener implements View.OnClickListener {
    public final int kind;

    public final Dialog dialog;
    public final AllToolsActivity activity;

    public UpgradePromptClickListener(Dialog dialog, AllToolsActivity activity, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both branches run the same three steps with the same event name, so kind does not change
        // behaviour here.
        switch (kind) {
            case 0 -> {
                App.logEvent("click_button_upgrade_pro");
                dialog.dismiss();
                FieldMath.openPurchaseScreen(activity);
            }
            default -> {
                App.logEvent("click_button_upgrade_pro");
                dialog.dismiss();
                FieldMath.openPurchaseScreen(activity);
            }
        }
    }
}
