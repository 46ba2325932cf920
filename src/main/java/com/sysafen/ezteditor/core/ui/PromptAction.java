package com.sysafen.ezteditor.core.ui;

import android.app.Dialog;

/**
 * Callback that hands its dialog and captured action to {@link ProducedFilePrompt}
 * or {@link UnsavedChangesPrompt}.
 */
public final class PromptAction implements kotlin.jvm.functions.Function0 {
    public PromptAction(Dialog dialog, Object callback, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0: {
            Runnable callback = (Runnable) this.callback;
            // Kind 0 needs a Runnable callback.
            ProducedFilePrompt.dismissAndRun(dialog, callback);
            return kotlin.Unit.INSTANCE;
        }
        // For any other kind the dialog must also be an com.google.android.material.bottomsheet.BottomSheetDialog and the callback an kotlin.jvm.functions.Function0, or the
        // cast fails.
        default: UnsavedChangesPrompt.dismissAndInvokeAction((com.google.android.material.bottomsheet.BottomSheetDialog) dialog, (kotlin.jvm.functions.Function0) callback); return kotlin.Unit.INSTANCE;
        }
    }

    public final int kind;
    public final Dialog dialog;
    public final Object callback;
}
