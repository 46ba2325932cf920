/*
 * Routes an activity result or a window-insets pass to a static handler on the sheet it holds, so
 * one class serves three sheet types. The mode picks the result handler. The insets callback
 * ignores the mode and treats the sheet as a DocumentChatBottomSheet.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import androidx.activity.result.ActivityResultCallback;

public final class AiSheetResultHandler implements OnApplyWindowInsetsListener, ActivityResultCallback {

    /**
     * A value of 1 means a summary save-as Uri; any other value means a smart-actions
     * ActivityResult.
     */
    public final int mode;

    public final AiBottomSheetDialogFragment sheet;

    public AiSheetResultHandler(AiBottomSheetDialogFragment sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public void onActivityResult(Object result) {
        // The sheet and result must match the mode's types, or the casts throw ClassCastException.
        switch (this.mode) {
            case 1:
                DocumentSummaryBottomSheet.onSaveAsResult((DocumentSummaryBottomSheet) this.sheet, (Uri) result);
                return;
            default:
                SmartActionsBottomSheet.handleActivityResult((SmartActionsBottomSheet) this.sheet, (ActivityResult) result);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // This runs in every mode, and the chat sheet's returned insets go back to the dispatcher
        // unchanged.
        return DocumentChatBottomSheet.onApplyImeInsets((DocumentChatBottomSheet) this.sheet, view, windowInsetsCompat);
    }
}
