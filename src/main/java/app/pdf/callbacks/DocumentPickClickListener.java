/*
 * Click handler for the document picker: kind 0 calls the activity's onBackPressed, and any other
 * kind calls returnResult.
 */
package app.pdf.callbacks;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity;

public final class DocumentPickClickListener implements View.OnClickListener {
    public final int kind;
    public final DocumentPickActivity activity;

    public DocumentPickClickListener(DocumentPickActivity documentPickActivity, int kind) {
        this.kind = kind;
        this.activity = documentPickActivity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DocumentPickActivity documentPickActivity = this.activity;
        // Kind is final and set at construction, so each instance always performs the same action.
        switch (kind) {
            case 0: {
                documentPickActivity.onBackPressed();
                return;
            }
            default: {
                documentPickActivity.returnResult();
                return;
            }
        }
    }
}
