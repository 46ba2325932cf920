/*
 * Defers one of three parameterless UI callbacks as a Kotlin function that returns Unit. The type
 * of target depends on variant, so each case casts it.
 */
package com.sysafen.ezteditor.core.ui;

import kotlin.jvm.functions.Function0;

// Runs one of several UI callbacks on the captured target, picked by variant.
public final class ProtectionOrUnlockAction implements Function0 {
    public final Object target;
    public final int variant;

    public ProtectionOrUnlockAction(Object target, int variant) {
        this.target = target;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 needs a DocumentProtectionDialog, 1 a Runnable, and any other value a
        // BottomSheetDialog; a mismatch throws ClassCastException.
        switch (variant) {
            case 0: DocumentProtectionDialog.removeProtection((DocumentProtectionDialog) target); return kotlin.Unit.INSTANCE;
            case 1: RewardedUnlock.runAction((Runnable) target); return kotlin.Unit.INSTANCE;
            default: UnsavedChangesPrompt.dismissDialogOnly((com.google.android.material.bottomsheet.BottomSheetDialog) target); return kotlin.Unit.INSTANCE;
        }
    }
}
