/*
 * Forwards a click to one of seven static BatchFormatConvertFragment handlers chosen by kind,
 * passing the fragment and the clicked view.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import android.view.View;

public final class BatchFormatConvertClickListener implements View.OnClickListener {
    public final BatchFormatConvertFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int kind;

    public BatchFormatConvertClickListener(BatchFormatConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 5 map, in order, to start, open, share, retry, close and save.
        switch (this.kind) {
            case 0:
                BatchFormatConvertFragment.onStartClick(this.fragment, view);
                return;
            case 1:
                BatchFormatConvertFragment.onOpenClick(this.fragment, view);
                return;
            case 2:
                BatchFormatConvertFragment.onShareClick(this.fragment, view);
                return;
            case 3:
                BatchFormatConvertFragment.onRetryClick(this.fragment, view);
                return;
            case 4:
                BatchFormatConvertFragment.onCloseClick(this.fragment, view);
                return;
            case 5:
                BatchFormatConvertFragment.onSaveClick(this.fragment, view);
                return;
            // Any kind outside 0 to 5 reaches the cancel handler, negative values included. A new
            // handler therefore needs its own case above this default, or its clicks would cancel.
            default:
                BatchFormatConvertFragment.onCancelClick(this.fragment, view);
                return;
        }
    }
}
