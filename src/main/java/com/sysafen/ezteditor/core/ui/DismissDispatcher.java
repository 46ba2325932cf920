package com.sysafen.ezteditor.core.ui;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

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
    public final void onDismiss(DialogInterface dialog) {
        // Kind fixes how owner and listener are cast: 0 for the font sheet, 1 for the
        // produced-file prompt.
        switch (kind) {
        // The font sheet cancels its coroutine scope, then tells its caller.
        case 0: CoroutineScopeKt.cancel((CoroutineScope) owner, null); ((kotlin.jvm.functions.Function0) listener).invoke(); break;
        // The produced-file prompt stops watching the lifecycle it was shown for.
        case 1: ((Lifecycle) owner).removeObserver((LifecycleObserver) listener); break;
        // Every kind other than 0 and 1 lands here, so owner must then be a Lifecycle (rewarded unlock).
        default: ((Lifecycle) owner).removeObserver((LifecycleObserver) listener); break;
        }
    }

    public final int kind;
    public final Object owner;
    public final Object listener;
}
