/*
 * Packs the arguments of one of two different seven-argument calls into shared Object fields so
 * either call can run later as a Kotlin function returning Unit. The constructor overload picks
 * the variant. invoke then casts each field back to the type that overload stored in it.
 */
package com.sysafen.ezteditor.core.ui;

import android.app.Activity;
import android.app.Dialog;

import com.sysafen.ezteditor.core.common.RewardOffer;
import com.sysafen.ezteditor.core.common.RewardedAccessOwner;
import com.sysafen.ezteditor.core.engine.PageSetup;
import com.sysafen.ezteditor.feature.editor.EditorSheets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Variant 0 starts a rewarded unlock; variant 1 applies a page setup from the editor sheet.
public final class RewardOrEditorAction implements Function0 {
    public final Dialog dialog;
    public final int variant;
    /**
     * These Object fields change meaning with variant. In variant 1, owner holds onValue, host
     * holds onCancel, title holds onReset, message holds onApply and offer holds the PageSetup.
     */
    public final Object owner;
    public final Object host;
    public final Object title;
    public final Object offer;
    public final Object message;
    public final Function0 onDone;

    public RewardOrEditorAction(Dialog dialog, RewardedAccessOwner owner, Activity host,
                                String title, RewardOffer offer, String message,
                                Function0 onDone) {
        this.variant = 0;
        this.dialog = dialog;
        this.owner = owner;
        this.host = host;
        this.title = title;
        this.offer = offer;
        this.message = message;
        this.onDone = onDone;
    }

    /**
     * onDone keeps its own field in both variants, and the BottomSheetDialog stored in dialog is
     * cast back in invoke.
     */
    public RewardOrEditorAction(com.google.android.material.bottomsheet.BottomSheetDialog dialog, Function0 onDone,
                                Function1 onValue, Function0 onCancel,
                                Function0 onReset, Function0 onApply,
                                PageSetup pageSetup) {
        this.variant = 1;
        this.dialog = dialog;
        this.onDone = onDone;
        this.owner = onValue;
        this.host = onCancel;
        this.title = onReset;
        this.message = onApply;
        this.offer = pageSetup;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: RewardedUnlock.dismissAndRequestAccess(
                dialog, (RewardedAccessOwner) owner, (Activity) host,
                (String) title, (RewardOffer) offer, (String) message, onDone); return kotlin.Unit.INSTANCE;
            // title and message are passed fourth and fifth, matching onReset and onApply, and the
            // PageSetup comes last from offer.
            default: EditorSheets.pageSetupApply(
                (com.google.android.material.bottomsheet.BottomSheetDialog) dialog, onDone,
                (Function1) owner,
                (Function0) host, (Function0) title, (Function0) message,
                (PageSetup) offer); return kotlin.Unit.INSTANCE;
        }
    }
}
