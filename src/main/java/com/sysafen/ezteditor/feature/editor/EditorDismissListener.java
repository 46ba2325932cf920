package com.sysafen.ezteditor.feature.editor;

import android.content.DialogInterface;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Owner must be an EditorFragment for kind 0 and the font sheet's CoroutineScope for any other kind.
 */
public final class EditorDismissListener implements DialogInterface.OnDismissListener {
    public final Object owner;
    // Selects which handler the dismissal is forwarded to.
    public final int kind;

    public EditorDismissListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                EditorBackCallback.onUnsavedPromptDismissed((EditorFragment) this.owner, dialogInterface);
                return;
            // Every nonzero kind reaches here: the font sheet's coroutine scope stops its font load.
            // An owner of the wrong type throws ClassCastException when the dialog is dismissed.
            default:
                CoroutineScopeKt.cancel((CoroutineScope) this.owner, null);
                return;
        }
    }
}
