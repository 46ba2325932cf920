/*
 * Click listener shared by two controls of the template preview screen, chosen by kind.
 */
package app.alltools;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.v5.activities.PreviewTemplateActivity;

public final class PreviewClickListener implements View.OnClickListener {

    public final int kind;
    public final PreviewTemplateActivity activity;

    public PreviewClickListener(PreviewTemplateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Kind 0 navigates back. Every other value opens the opening dialog.
        switch (kind) {
            case 0 -> activity.onBackPressed();
            default -> activity.showOpeningDialog();
        }
    }
}
