/*
 * Wraps sixteen no-argument sheet lookups in one Function0 class. invoke passes the sheet to
 * sheetValue$lambda$N, where N is the mode for 0 to 14. Every other mode goes to
 * sheetValue$lambda$15. The sheet is the only captured object, so each call returns what the
 * chosen handler yields for that sheet at that moment.
 */
package com.sysafen.ezteditor.feature.smartactions;

public final class SmartActionsSheetSupplier implements kotlin.jvm.functions.Function0 {

    /**
     * Values outside 0 to 14 all reach the same handler, so for example mode 20 behaves like mode
     * 15.
     */
    public final int mode;

    public final SmartActionsBottomSheet sheet;

    public SmartActionsSheetSupplier(SmartActionsBottomSheet sheet, int mode) {
        this.mode = mode;
        this.sheet = sheet;
    }

    @Override
    public final Object invoke() {
        // The handler's result is returned as an Object, with no conversion.
        switch (this.mode) {
            case 0:
                return SmartActionsBottomSheet.sheetValue$lambda$0(this.sheet);
            case 1:
                return SmartActionsBottomSheet.sheetValue$lambda$1(this.sheet);
            case 2:
                return SmartActionsBottomSheet.sheetValue$lambda$2(this.sheet);
            case 3:
                return SmartActionsBottomSheet.sheetValue$lambda$3(this.sheet);
            case 4:
                return SmartActionsBottomSheet.sheetValue$lambda$4(this.sheet);
            case 5:
                return SmartActionsBottomSheet.sheetValue$lambda$5(this.sheet);
            case 6:
                return SmartActionsBottomSheet.sheetValue$lambda$6(this.sheet);
            case 7:
                return SmartActionsBottomSheet.sheetValue$lambda$7(this.sheet);
            case 8:
                return SmartActionsBottomSheet.sheetValue$lambda$8(this.sheet);
            case 9:
                return SmartActionsBottomSheet.sheetValue$lambda$9(this.sheet);
            case 10:
                return SmartActionsBottomSheet.sheetValue$lambda$10(this.sheet);
            case 11:
                return SmartActionsBottomSheet.sheetValue$lambda$11(this.sheet);
            case 12:
                return SmartActionsBottomSheet.sheetValue$lambda$12(this.sheet);
            case 13:
                return SmartActionsBottomSheet.sheetValue$lambda$13(this.sheet);
            case 14:
                return SmartActionsBottomSheet.sheetValue$lambda$14(this.sheet);
            default:
                return SmartActionsBottomSheet.sheetValue$lambda$15(this.sheet);
        }
    }
}
