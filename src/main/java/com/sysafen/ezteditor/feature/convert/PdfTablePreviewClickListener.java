/*
 * Click listener bound to one table preview. By kind, a click either toggles that preview or
 * toggles the table's check, and the fragment, preview and view go to the handler.
 */
package com.sysafen.ezteditor.feature.convert;

import android.view.View;

import com.sysafen.ezteditor.core.engine.PdfTablePreview;

public final class PdfTablePreviewClickListener implements View.OnClickListener {
    public PdfTablePreviewClickListener(ConvertFragment fragment, PdfTablePreview preview, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0: ConvertFragment.onTablePreviewToggled(fragment, preview, view); break;
        // Any kind other than 0 toggles the check.
        default: ConvertFragment.onTableCheckToggled(fragment, preview, view); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
    public final PdfTablePreview preview;
}
