/*
 * For kind 0, passes the stored ArrayList to clearViewPadding. For any other kind, casts the
 * receiver to DocumentSummaryBottomSheet and calls insertTextOnUi with it.
 */
package com.sysafen.ezteditor.feature.smartactions;

import java.util.ArrayList;

public final class BottomSheetTaskRunnable implements Runnable {
    public final int kind;
    public final Object receiver;

    public BottomSheetTaskRunnable(Object receiver, int kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AiBottomSheetDialogFragmentKt.clearViewPadding((ArrayList) this.receiver);
                break;
            default:
                DocumentSummaryBottomSheet.insertTextOnUi((DocumentSummaryBottomSheet) this.receiver);
                break;
        }
    }
}
