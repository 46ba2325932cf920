/*
 * Looks up text or values for one action id on one sheet: description for kind 0, capability for
 * 1, title for 2, and details for any other kind. Each value is computed by the sheet's static
 * helper when invoke runs, not at construction.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

public final class SmartActionIdProvider implements Function0 {
    public final int kind;
    public final SmartActionsBottomSheet sheet;
    public final SmartActionId actionId;

    public SmartActionIdProvider(SmartActionsBottomSheet sheet, SmartActionId actionId, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.actionId = actionId;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (kind) {
            case 0:
                result = SmartActionsBottomSheet.actionDescription(this.sheet, this.actionId);
                break;
            case 1:
                result = SmartActionsBottomSheet.actionCapability(this.sheet, this.actionId);
                break;
            case 2:
                result = SmartActionsBottomSheet.actionTitle(this.sheet, this.actionId);
                break;
            default:
                result = SmartActionsBottomSheet.actionDetails(this.sheet, this.actionId);
                break;
        }
        return result;
    }
}
