/*
 * Zero-argument callback that, by kind, opens the slide or sheet chooser, shares the result PDF or
 * starts saving it. It returns the handler's result unchanged.
 */
package com.sysafen.ezteditor.feature.convert;

public final class OfficeToPdfSupplier implements kotlin.jvm.functions.Function0 {
    public OfficeToPdfSupplier(OfficeToPdfFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
        case 0: return OfficeToPdfFragment.openSlideChooser(fragment);
        case 1: return OfficeToPdfFragment.shareResultPdf(fragment);
        case 2: return OfficeToPdfFragment.openSheetChooser(fragment);
        // Every kind other than 0, 1 and 2 saves.
        default: return OfficeToPdfFragment.launchSavePdf(fragment);
        }
    }

    public final int kind;
    public final OfficeToPdfFragment fragment;
}
