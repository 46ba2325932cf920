/*
 * Click handler for the manage-pages screen: kind 0 goes back, and other kinds save the selected
 * pages. When premium features are enabled and the stored Premium flag is not 1, the purchase
 * screen opens instead.
 */
package app.pdf.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.tools.activities.ManagePageActivity;

import mu.bruno.lib.R;

import app.util.FieldMath;

public final class ManagePageClickListener implements View.OnClickListener {
    public final int kind;
    public final ManagePageActivity activity;

    public ManagePageClickListener(ManagePageActivity managePageActivity, int kind) {
        this.kind = kind;
        this.activity = managePageActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ManagePageActivity managePageActivity = this.activity;
        switch (kind) {
            case 0: {
                managePageActivity.onBackPressed();
                return;
            }
            default: {
                if (App.isPremiumFeatureEnabled()) {
                    // The flag is read from private preferences named by the app_name string. A
                    // missing key reads 0 and is treated as not premium.
                    SharedPreferences sharedPreferences = managePageActivity.getSharedPreferences(managePageActivity.getString(R.string.app_name), 0);
                    sharedPreferences.edit();
                    boolean isPremium = true;
                    if (sharedPreferences.getInt("Premium", 0) != 1) {
                        isPremium = false;
                    }
                    if (isPremium) {
                        managePageActivity.saveSelectedPages();
                        return;
                    } else {
                        FieldMath.openPurchaseScreen(managePageActivity);
                        return;
                    }
                } else {
                    // With premium features off, every user can save.
                    managePageActivity.saveSelectedPages();
                    return;
                }
            }
        }
    }
}
