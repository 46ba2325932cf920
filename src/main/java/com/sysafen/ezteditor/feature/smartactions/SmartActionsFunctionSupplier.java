/*
 * Holds one of three sheet calls behind a no-argument Function0, with up to three arguments whose
 * types depend on the mode. Mode 0 reports a picked translation language. Mode 1 copies a summary
 * string through the summary sheet. Any other mode reports a picked category with its text input.
 */
package com.sysafen.ezteditor.feature.smartactions;

import android.content.Context;

import com.google.android.material.textfield.TextInputEditText;

public final class SmartActionsFunctionSupplier implements kotlin.jvm.functions.Function0 {

    public final int mode;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Arguments must come in the order the mode's casts read them; in mode 1 the Context comes
     * first and the sheet second.
     */
    public SmartActionsFunctionSupplier(int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return SmartActionsBottomSheet.onTranslateLanguagePicked((SmartActionsBottomSheet) this.first, (TranslationLanguage) this.second, (SmartActionId) this.third);
            case 1:
                return DocumentSummaryBottomSheet.copySummary((Context) this.first, (DocumentSummaryBottomSheet) this.second, (String) this.third);
            default:
                return SmartActionsBottomSheet.onCategoryPicked((SmartActionsBottomSheet) this.first, (SmartCategory) this.second, (TextInputEditText) this.third);
        }
    }
}
