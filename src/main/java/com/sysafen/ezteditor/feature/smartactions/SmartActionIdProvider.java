package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

/**
 * Supplies one piece of display data for an action id on invoke. kind picks description,
 * capability, title or, by default, details.
 */
public final class SmartActionIdProvider implements Function0 {
    public final int kind;
    public final SmartActionsBottomSheet receiver;
    public final SmartActionId receiver2;

    public SmartActionIdProvider(SmartActionsBottomSheet receiver, SmartActionId receiver2, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Each invoke calls the handler again; nothing is cached here.
        switch (kind) {
            case 0:
                result = SmartActionsBottomSheet.actionDescription(this.receiver, this.receiver2);
                break;
            case 1:
                result = SmartActionsBottomSheet.actionCapability(this.receiver, this.receiver2);
                break;
            case 2:
                result = SmartActionsBottomSheet.actionTitle(this.receiver, this.receiver2);
                break;
            default:
                result = SmartActionsBottomSheet.actionDetails(this.receiver, this.receiver2);
                break;
        }
        return result;
    }
}
