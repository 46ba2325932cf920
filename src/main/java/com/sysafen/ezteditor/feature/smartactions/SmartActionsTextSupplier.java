/*
 * Defers a read that pairs the smart-actions sheet with a text input field. It picks one of three
 * inputValue handlers by mode and returns that handler's result from invoke.
 */
package com.sysafen.ezteditor.feature.smartactions;

import com.google.android.material.textfield.TextInputEditText;

public final class SmartActionsTextSupplier implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final SmartActionsBottomSheet sheet;

    public final TextInputEditText input;

    public SmartActionsTextSupplier(SmartActionsBottomSheet sheet, TextInputEditText input, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.input = input;
    }

    @Override
    public final Object invoke() {
        // Modes 0 and 1 each have their own handler; any other value, for example 2 or -1, uses
        // inputValue$lambda$2.
        switch(this.mode) {
            case 0:
                return SmartActionsBottomSheet.inputValue$lambda$0(this.sheet, this.input);
            case 1:
                return SmartActionsBottomSheet.inputValue$lambda$1(this.sheet, this.input);
            default:
                return SmartActionsBottomSheet.inputValue$lambda$2(this.sheet, this.input);
        }
    }
}
