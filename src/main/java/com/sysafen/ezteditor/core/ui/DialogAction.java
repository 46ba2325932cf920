/*
 * Wraps a dialog so one of two static dismiss helpers can run later as a Kotlin function that
 * returns Unit.
 */
package com.sysafen.ezteditor.core.ui;

import android.app.Dialog;

import kotlin.jvm.functions.Function0;

// Dismisses a dialog through one of two prompts, picked by variant.
public final class DialogAction implements Function0 {
    public final Dialog dialog;
    public final int variant;

    public DialogAction(Dialog dialog, int variant) {
        this.dialog = dialog;
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 uses the produced-file helper, and every other value uses the rewarded-unlock
        // helper.
        switch (variant) {
            case 0: ProducedFilePrompt.dismissDialog(dialog); return kotlin.Unit.INSTANCE;
            default: RewardedUnlock.dismissDialog(dialog); return kotlin.Unit.INSTANCE;
        }
    }
}
