/*
 * Click handler for the watermark screen: kind 0 goes back, and other kinds open the options
 * dialog once a watermark configuration exists. When premium features are enabled, users whose
 * stored Premium flag is not 1 see the purchase screen instead.
 */
package app.pdf.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.tools.activities.AddWatermarkActivity;

import mu.bruno.lib.R;

import app.util.FieldMath;

public final class WatermarkClickListener implements View.OnClickListener {
    public final int kind;
    public final AddWatermarkActivity activity;

    public WatermarkClickListener(AddWatermarkActivity addWatermarkActivity, int kind) {
        this.kind = kind;
        this.activity = addWatermarkActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        AddWatermarkActivity addWatermarkActivity = this.activity;
        switch (kind) {
            case 0: {
                addWatermarkActivity.onBackPressed();
                return;
            }
            default:
                // With no watermark configured, the click is ignored before any premium check.
                if (addWatermarkActivity.watermarkConfig != null) {
                    if (App.isPremiumFeatureEnabled()) {
                        // The Premium int comes from private preferences named by the app_name
                        // string. Only 1 counts as premium, and an absent key reads 0.
                        SharedPreferences sharedPreferences = addWatermarkActivity.getSharedPreferences(addWatermarkActivity.getString(R.string.app_name), 0);
                        sharedPreferences.edit();
                        boolean isPremium = true;
                        if (sharedPreferences.getInt("Premium", 0) != 1) {
                            isPremium = false;
                        }
                        if (isPremium) {
                            addWatermarkActivity.showOptionsDialog();
                            return;
                        } else {
                            FieldMath.openPurchaseScreen(addWatermarkActivity);
                            return;
                        }
                    } else {
                        // With premium features off, the dialog opens for every user.
                        addWatermarkActivity.showOptionsDialog();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
