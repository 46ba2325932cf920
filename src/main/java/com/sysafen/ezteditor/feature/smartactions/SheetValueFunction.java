/*
 * Forwards its argument, with two bound values, to one of three handlers. Kind 0 reports a DOCX
 * exchange stage through the runner and a Function2. Kind 1 passes an entered string to the sheet
 * with a bound string. Other kinds pass edited text with a TextInputLayout to clearErrorOnEdit.
 */
package com.sysafen.ezteditor.feature.smartactions;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function1;

public final class SheetValueFunction implements Function1 {
    public final int kind;
    public final Object receiver;
    public final Object receiver2;

    public SheetValueFunction(Object receiver, Object receiver2, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
    }

    @Override
    public final Object invoke(Object value) {
        Object result;
        switch (kind) {
            case 0:
                result = SmartActionRunner.reportExchangeStage((SmartActionRunner) this.receiver, (kotlin.jvm.functions.Function2) this.receiver2, (DocxAiExchangeStage) value);
                break;
            case 1:
                result = SmartActionsBottomSheet.onValueEntered((SmartActionsBottomSheet) this.receiver, (String) this.receiver2, (String) value);
                break;
            default:
                result = SmartActionsBottomSheet.clearErrorOnEdit((SmartActionsBottomSheet) this.receiver, (TextInputLayout) this.receiver2, (String) value);
                break;
        }
        return result;
    }
}
