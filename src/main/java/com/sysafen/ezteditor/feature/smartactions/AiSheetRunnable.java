/*
 * Holds one sheet update, made of a sheet, an index and a payload captured at construction, and
 * delivers it when run executes. Mode 0 gives an AiOfficeChatUpdate to a chat sheet. Every other
 * mode gives a String progress message to a smart-actions sheet.
 */
package com.sysafen.ezteditor.feature.smartactions;

public final class AiSheetRunnable implements Runnable {

    public final int mode;

    public final AiBottomSheetDialogFragment sheet;

    public final int index;

    /**
     * The payload's type follows the mode: AiOfficeChatUpdate for 0, String otherwise. The index
     * is passed along as given.
     */
    public final Object payload;

    public AiSheetRunnable(AiBottomSheetDialogFragment sheet, int index, Object payload, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.index = index;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                DocumentChatBottomSheet chatSheet = (DocumentChatBottomSheet)this.sheet;
                AiOfficeChatUpdate update = (AiOfficeChatUpdate)this.payload;
                DocumentChatBottomSheet.onChatUpdate(chatSheet, this.index, update);
                return;
            default:
                SmartActionsBottomSheet actionsSheet = (SmartActionsBottomSheet)this.sheet;
                String message = (String)this.payload;
                SmartActionsBottomSheet.postProgressUpdate(actionsSheet, this.index, message);
        }
    }
}
