package com.sysafen.ezteditor.feature.convert;

import android.view.View;

import com.sysafen.ezteditor.core.engine.PdfTablePreview;

public final class PdfTablePreviewClickListener implements View.OnClickListener {
    /**
     * The preview is fixed at construction, so every click on this listener acts on that same
     * table.
     */
    public PdfTablePreviewClickListener(ConvertFragment fragment, PdfTablePreview preview, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.preview = preview;
    }

    @Override
    public final void onClick(View p1) {
        // Kind 0 toggles the preview, any other kind the table's check.
        switch (kind) {
        case 0: ConvertFragment.onTablePreviewToggled(fragment, preview, p1); break;
        default: ConvertFragment.onTableCheckToggled(fragment, preview, p1); break;
        }
    }

    public final int kind;
    public final ConvertFragment fragment;
    public final PdfTablePreview preview;
}
