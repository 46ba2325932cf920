/*
 * Forwards a click to one of six static FormatConvertFragment handlers chosen by kind, passing the
 * fragment and the clicked view.
 */
package com.sysafen.ezteditor.feature.formatconvert;

import android.view.View;

public final class FormatConvertClickListener implements View.OnClickListener {
    public final FormatConvertFragment fragment;
    // Selects which handler the click is forwarded to.
    public final int kind;

    public FormatConvertClickListener(FormatConvertFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 4 map, in order, to close, start, cancel, retry and open. Any other value,
        // not only 5 and including negative ones, goes to share, so a new handler needs its own
        // case first.
        switch (this.kind) {
            case 0:
                FormatConvertFragment.onCloseClick(this.fragment, view);
                return;
            case 1:
                FormatConvertFragment.onStartClick(this.fragment, view);
                return;
            case 2:
                FormatConvertFragment.onCancelClick(this.fragment, view);
                return;
            case 3:
                FormatConvertFragment.onRetryClick(this.fragment, view);
                return;
            case 4:
                FormatConvertFragment.onOpenClick(this.fragment, view);
                return;
            default:
                FormatConvertFragment.onShareClick(this.fragment, view);
                return;
        }
    }
}
