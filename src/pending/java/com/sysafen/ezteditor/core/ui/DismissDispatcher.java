package com.sysafen.ezteditor.core.ui;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

/**
 * Single {@code OnDismissListener} that forwards a dialog dismissal, with its two
 * captured values, to the matching static handler.
 */
public final class DismissDispatcher implements DialogInterface.OnDismissListener {
    public DismissDispatcher(Object owner, Object listener, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface p1) {
        // Kind fixes how owner and listener are cast: 0 for the font sheet, 1 for the
        // produced-file prompt.
        switch (kind) {
        case 0: FontPickerSheet.onSheetDismissed((y00.c_2) owner, (kotlin.jvm.functions.Function0) listener, p1); break;
        case 1: ProducedFilePrompt.removeObserverOnDismiss((Lifecycle) owner, (ProducedFilePrompt$dismissWith$observer$1) listener, p1); break;
        // Every kind other than 0 and 1 lands here, so owner must then be a Lifecycle.
        default: RewardedUnlock.removeDismissObserver((Lifecycle) owner, (RewardedUnlock$dismissWith$observer$1) listener, p1); break;
        }
    }

    public final int kind;
    public final Object owner;
    public final Object listener;
}
