/*
 * Runs one of three scroll routines on a chat sheet: mode 0 jumps to the last message, mode 1
 * scrolls smoothly to the bottom, and other values scroll after an inset animation.
 */
package com.sysafen.ezteditor.feature.smartactions;

public final class DocumentChatRunnable implements Runnable {

    /**
     * Set at construction, so each scroll routine needs its own instance.
     */
    public final int mode;

    public final DocumentChatBottomSheet sheet;

    public DocumentChatRunnable(DocumentChatBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0:
                DocumentChatBottomSheet.scrollToLastMessage(this.sheet);
                return;
            case 1:
                DocumentChatBottomSheet.smoothScrollToBottom(this.sheet);
                return;
            default:
                DocumentChatBottomSheet.scrollAfterInsetAnimation(this.sheet);
        }
    }
}
