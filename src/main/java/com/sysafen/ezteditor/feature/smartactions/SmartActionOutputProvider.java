package com.sysafen.ezteditor.feature.smartactions;

import kotlin.jvm.functions.Function0;

/**
 * Routes one SmartActionOutput to a per-action handler in SmartActionsBottomSheet. Kind 0 posts a
 * summary update instead of handling an action's output.
 */
public final class SmartActionOutputProvider implements Function0 {
    public final int kind;
    public final SmartActionsBottomSheet receiver;
    public final SmartActionOutput receiver2;

    public SmartActionOutputProvider(SmartActionsBottomSheet receiver, SmartActionOutput receiver2, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.receiver2 = receiver2;
    }

    @Override
    public final Object invoke() {
        Object result;
        // Kinds 1 to 19 line up with SmartActionId ordinals from TRANSLATE through CLEAN_DATA. For
        // example, OCR has ordinal 7 and is handled by case 7, so keep both in step if either is
        // reordered.
        switch (kind) {
            case 0:
                result = SmartActionsBottomSheet.postSummaryUpdate(this.receiver, this.receiver2);
                break;
            case 1:
                result = SmartActionsBottomSheet.handleTranslateOutput(this.receiver, this.receiver2);
                break;
            case 2:
                result = SmartActionsBottomSheet.handleSummaryOutput(this.receiver, this.receiver2);
                break;
            case 3:
                result = SmartActionsBottomSheet.handleChatDocumentOutput(this.receiver, this.receiver2);
                break;
            case 4:
                result = SmartActionsBottomSheet.handleOutlineOutput(this.receiver, this.receiver2);
                break;
            case 5:
                result = SmartActionsBottomSheet.handleProofreadOutput(this.receiver, this.receiver2);
                break;
            case 6:
                result = SmartActionsBottomSheet.handleExportPdfOutput(this.receiver, this.receiver2);
                break;
            case 7:
                result = SmartActionsBottomSheet.handleOcrOutput(this.receiver, this.receiver2);
                break;
            case 8:
                result = SmartActionsBottomSheet.handleExtractTablesOutput(this.receiver, this.receiver2);
                break;
            case 9:
                result = SmartActionsBottomSheet.handleSearchablePdfOutput(this.receiver, this.receiver2);
                break;
            case 10:
                result = SmartActionsBottomSheet.handleCompressOutput(this.receiver, this.receiver2);
                break;
            case 11:
                result = SmartActionsBottomSheet.handleFillFormOutput(this.receiver, this.receiver2);
                break;
            case 12:
                result = SmartActionsBottomSheet.handleSignOutput(this.receiver, this.receiver2);
                break;
            case 13:
                result = SmartActionsBottomSheet.handleProtectOutput(this.receiver, this.receiver2);
                break;
            case 14:
                result = SmartActionsBottomSheet.handleSanitizeOutput(this.receiver, this.receiver2);
                break;
            case 15:
                result = SmartActionsBottomSheet.handleAccessibilityOutput(this.receiver, this.receiver2);
                break;
            case 16:
                result = SmartActionsBottomSheet.handleAtsOutput(this.receiver, this.receiver2);
                break;
            case 17:
                result = SmartActionsBottomSheet.handleModernizeOutput(this.receiver, this.receiver2);
                break;
            case 18:
                result = SmartActionsBottomSheet.handleCompatibilityOutput(this.receiver, this.receiver2);
                break;
            // Every other kind lands here, including 19 and any out-of-range value. CREATE_CHART,
            // OPTIMIZE_SLIDES, SPEAKER_NOTES and CROP_IMAGE have no case of their own.
            default:
                result = SmartActionsBottomSheet.handleCleanDataOutput(this.receiver, this.receiver2);
                break;
        }
        return result;
    }
}
