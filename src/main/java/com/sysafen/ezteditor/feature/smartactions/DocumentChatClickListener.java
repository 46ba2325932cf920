/*
 * Maps one click listener class onto three chat-sheet actions chosen by the mode: 0 closes, 1
 * sends, and any other value retries preparation. The clicked view goes to each handler.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;

public final class DocumentChatClickListener implements View.OnClickListener {

    public final int mode;

    public final DocumentChatBottomSheet sheet;

    public DocumentChatClickListener(DocumentChatBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        // Any value other than 0 or 1, for example 2 or -1, reaches retryPreparation.
        switch(this.mode) {
            case 0:
                DocumentChatBottomSheet.onCloseClick(this.sheet, view);
                return;
            case 1:
                DocumentChatBottomSheet.onSendClick(this.sheet, view);
                return;
            default:
                DocumentChatBottomSheet.retryPreparation(this.sheet, view);
                return;
        }
    }
}
