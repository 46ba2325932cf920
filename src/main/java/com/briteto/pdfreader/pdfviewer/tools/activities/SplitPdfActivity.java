/*
 * Page picker whose action splits the PDF. It reuses PagePickActivity's grid and default pick
 * mode, labels the action button with the split text, and, once pages are chosen, checks a premium
 * gate before asking for an output file name.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.R;

import app.ui.flow.UiActionConsumer;
import insets.InsetsUtils;
import app.util.FieldMath;

import popup.EnterFileNamePopup;

import java.util.ArrayList;

public class SplitPdfActivity extends PagePickActivity {

    @Override
    public void applyInsetsNavigationBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 2);
    }

    @Override
    public void applyInsetsNavigationBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(2, view);
    }

    @Override
    public void applyInsetsStatusBar(View view) {
        InsetsUtils.applyInsetsAsPadding(view, 1);
    }

    @Override
    public void applyInsetsStatusBar2(View view) {
        InsetsUtils.applyInsetsAsMargin(1, view);
    }

    @Override
    public final int getTitleRes() {
        return R.string.f_split_pdf__txt_split;
    }

    @Override
    public final void onPagesPicked(ArrayList<Integer> selectedPositions) {
        // With the premium feature on, only a stored Premium value of 1 proceeds; 0, which is also
        // the default when the key is unset, or any other value opens the purchase screen. With
        // the feature off, splitting proceeds directly.
        if (App.isPremiumFeatureEnabled()) {
            SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE);
            sharedPreferences.edit();
            int premium = sharedPreferences.getInt("Premium", 0);
            if (premium == 1) {
                splitPages(selectedPositions);
            } else {
                FieldMath.openPurchaseScreen(this);
            }
        } else {
            splitPages(selectedPositions);
        }
    }

    public final void splitPages(ArrayList<Integer> selectedPositions) {
        // An empty selection stops here with a toast, so the popup never opens without pages.
        if (selectedPositions.isEmpty()) {
            Toast.makeText(App.instance, R.string.mix_txt_select_at_least_one_page_to_split, Toast.LENGTH_SHORT).show();
            return;
        }

        final EnterFileNamePopup popup = new EnterFileNamePopup(this);
        // The selected positions are handed to the popup's result handler together with this
        // activity.
        popup.resultHelper = new UiActionConsumer(this, selectedPositions, 7);
        // The popup options are fields of the popup view itself.
        popup.dismissOnBackPressed = true;
        popup.dismissOnTouchOutside = true;
        popup.hasShadowBg = true;
        popup.show();
    }
}
