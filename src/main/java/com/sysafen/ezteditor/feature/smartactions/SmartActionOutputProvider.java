/*
 * Binds one smart-actions sheet to one SmartActionOutput. When invoked, it hands the pair to a
 * handler chosen by kind and returns that handler's result. Kind 0 posts a summary update. Kinds 1
 * to 18 each reach one action's output handler, and every other value reaches the clean-data
 * handler.
 */
package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

public final class SmartActionOutputProvider implements Function0 {
    public final int kind;
    public final SmartActionsBottomSheet sheet;
    public final SmartActionOutput output;

    public SmartActionOutputProvider(SmartActionsBottomSheet sheet, SmartActionOutput output, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.output = output;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Kinds 1 to 18 match the SmartActionId ordinals of TRANSLATE through COMPATIBILITY, and
        // CLEAN_DATA's ordinal 19 lands in the default branch. Kind 0 is the summary-update post,
        // not READ_ALOUD. The switch never consults SmartActionId, so this match holds only while
        // both orders stay the same. For example, kind 20, which is CREATE_CHART's ordinal, would
        // also reach handleCleanDataOutput.
        switch (kind) {
            case 0:
                result = SmartActionsBottomSheet.postSummaryUpdate(this.sheet, this.output);
                break;
            case 1:
                result = SmartActionsBottomSheet.handleTranslateOutput(this.sheet, this.output);
                break;
            case 2:
                result = SmartActionsBottomSheet.handleSummaryOutput(this.sheet, this.output);
                break;
            case 3:
                result = SmartActionsBottomSheet.handleChatDocumentOutput(this.sheet, this.output);
                break;
            case 4:
                result = SmartActionsBottomSheet.handleOutlineOutput(this.sheet, this.output);
                break;
            case 5:
                result = SmartActionsBottomSheet.handleProofreadOutput(this.sheet, this.output);
                break;
            case 6:
                result = SmartActionsBottomSheet.handleExportPdfOutput(this.sheet, this.output);
                break;
            case 7:
                result = SmartActionsBottomSheet.handleOcrOutput(this.sheet, this.output);
                break;
            case 8:
                result = SmartActionsBottomSheet.handleExtractTablesOutput(this.sheet, this.output);
                break;
            case 9:
                result = SmartActionsBottomSheet.handleSearchablePdfOutput(this.sheet, this.output);
                break;
            case 10:
                result = SmartActionsBottomSheet.handleCompressOutput(this.sheet, this.output);
                break;
            case 11:
                result = SmartActionsBottomSheet.handleFillFormOutput(this.sheet, this.output);
                break;
            case 12:
                result = SmartActionsBottomSheet.handleSignOutput(this.sheet, this.output);
                break;
            case 13:
                result = SmartActionsBottomSheet.handleProtectOutput(this.sheet, this.output);
                break;
            case 14:
                result = SmartActionsBottomSheet.handleSanitizeOutput(this.sheet, this.output);
                break;
            case 15:
                result = SmartActionsBottomSheet.handleAccessibilityOutput(this.sheet, this.output);
                break;
            case 16:
                result = SmartActionsBottomSheet.handleAtsOutput(this.sheet, this.output);
                break;
            case 17:
                result = SmartActionsBottomSheet.handleModernizeOutput(this.sheet, this.output);
                break;
            case 18:
                result = SmartActionsBottomSheet.handleCompatibilityOutput(this.sheet, this.output);
                break;
            default:
                result = SmartActionsBottomSheet.handleCleanDataOutput(this.sheet, this.output);
                break;
        }
        return result;
    }
}
