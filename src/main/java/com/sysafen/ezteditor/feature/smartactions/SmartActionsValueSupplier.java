/*
 * Defers a sheet callback for a picked value: a translation language in mode 0, an action
 * definition in mode 1, or a text string in any other mode.
 */
package com.sysafen.ezteditor.feature.smartactions;

public final class SmartActionsValueSupplier implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final Object value;

    public final SmartActionsBottomSheet sheet;

    /**
     * Sets mode 1, so a definition built this way always reaches onActionPicked, which takes the
     * definition before the sheet.
     */
    public SmartActionsValueSupplier(SmartActionDefinition definition, SmartActionsBottomSheet sheet) {
        this.mode = 1;
        this.value = definition;
        this.sheet = sheet;
    }

    /**
     * The value's type must match the mode: TranslationLanguage for 0, SmartActionDefinition for
     * 1, String for anything else.
     */
    public SmartActionsValueSupplier(SmartActionsBottomSheet sheet, Object value, int mode) {
        this.mode = mode;
        this.sheet = sheet;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SmartActionsBottomSheet.onLanguagePicked(this.sheet, (TranslationLanguage) this.value);
            case 1:
                return SmartActionsBottomSheet.onActionPicked((SmartActionDefinition) this.value, this.sheet);
            default:
                return SmartActionsBottomSheet.onTextPicked(this.sheet, (String) this.value);
        }
    }
}
