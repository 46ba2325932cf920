/*
 * One click-listener class serves five click targets. The int kind, fixed at construction, picks
 * which static handler gets the stored receiver, the stored function and the clicked view.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.functions.Function1;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object receiver;
    public final Object function;

    /**
     * kind values 0 to 3 map to fixed handlers. Every other value, including 4 or a negative
     * number, goes to the navigation-bar handler.
     */
    public ActionClickListener(Object receiver, Object function, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.function = function;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Each branch casts receiver and function to the types it expects. A mismatched
                // pair throws ClassCastException at click time, not when the listener is built.
                AiPremiumPrompt.dismissAndGrantAccess((com.google.android.material.bottomsheet.BottomSheetDialog) this.receiver, (AiPremiumCallback) this.function, view);
                break;
            case 1:
                DocumentChatAdapter.Holder.onMessageClicked((Function1) this.receiver, (DocumentChatMessage) this.function, view);
                break;
            case 2:
                DocumentChatBottomSheet.onPromptClicked((DocumentChatBottomSheet) this.receiver, (String) this.function, view);
                break;
            case 3:
                SmartActionsHintView.onIconClicked((SmartActionsHintView) this.receiver, (ImageView) this.function, view);
                break;
            default:
                SmartEditorNavigationBar.onItemClicked((SmartEditorNavigationBar) this.receiver, (SmartNavItem) this.function, view);
                break;
        }
    }
}
