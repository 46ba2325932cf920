/*
 * Binds a click on a batch result row to a static BatchFormatItemAdapter handler for one
 * FormatConvertResult. Kind 0 opens the result, kind 1 saves it, and any other kind shares it.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import android.view.View;

public final class FormatConvertResultClickListener implements View.OnClickListener {
    public final BatchFormatItemAdapter adapter;
    // Selects which handler the click is forwarded to.
    public final int kind;
    public final FormatConvertResult result;

    public FormatConvertResultClickListener(FormatConvertResult result, BatchFormatItemAdapter adapter, int kind) {
        this.kind = kind;
        this.result = result;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // Each handler receives the result, then the adapter, then the view, which follows the
        // constructor's argument order rather than the field order.
        switch (this.kind) {
            case 0:
                BatchFormatItemAdapter.onOpenClicked(this.result, this.adapter, view);
                return;
            case 1:
                BatchFormatItemAdapter.onSaveClicked(this.result, this.adapter, view);
                return;
            default:
                BatchFormatItemAdapter.onShareClicked(this.result, this.adapter, view);
                return;
        }
    }
}
