/*
 * Click handler for the add-page-number screen, with its action fixed by kind. Kind 0 goes back.
 * Any other kind opens the options dialog. When premium features are enabled and the stored
 * Premium flag is not 1, the purchase screen opens instead.
 */
package app.pdf.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddPageNumberActivity;

import mu.bruno.lib.R;

import app.util.FieldMath;

public final class AddPageNumberClickListener implements View.OnClickListener {
    public final int kind;
    public final AddPageNumberActivity activity;

    public AddPageNumberClickListener(AddPageNumberActivity addPageNumberActivity, int kind) {
        this.kind = kind;
        this.activity = addPageNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AddPageNumberActivity addPageNumberActivity = this.activity;
        switch (kind) {
            case 0: {
                addPageNumberActivity.onBackPressed();
                return;
            }
            default: {
                if (App.isPremiumFeatureEnabled()) {
                    // The flag lives in private-mode preferences named after the app_name string.
                    // A missing key reads as 0, and only the exact value 1 counts as premium.
                    SharedPreferences sharedPreferences = addPageNumberActivity.getSharedPreferences(addPageNumberActivity.getString(R.string.app_name), 0);
                    sharedPreferences.edit();
                    boolean isPremium = true;
                    if (sharedPreferences.getInt("Premium", 0) != 1) {
                        isPremium = false;
                    }
                    if (isPremium) {
                        addPageNumberActivity.showOptionsDialog();
                        return;
                    } else {
                        FieldMath.openPurchaseScreen(addPageNumberActivity);
                        return;
                    }
                } else {
                    // With premium features disabled, the dialog opens for every user.
                    addPageNumberActivity.showOptionsDialog();
                    return;
                }
            }
        }
    }
}
