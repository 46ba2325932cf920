package com.sysafen.ezteditor.feature.smartactions;

import kotlin.text.MatchResult;

/**
 * The mode follows the constructor. Mode 0 forwards each chat update with the index to the sheet.
 * Mode 1 passes the index, the text and the MatchResult to matchToRange.
 */
public final class AiUpdateFunction implements kotlin.jvm.functions.Function1 {

    public final int mode;

    public final int index;

    public final Object target;

    public AiUpdateFunction(int index, String text) {
        this.mode = 1;
        this.index = index;
        this.target = text;
    }

    public AiUpdateFunction(DocumentChatBottomSheet sheet, int index) {
        this.mode = 0;
        this.target = sheet;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj) {
        switch(this.mode) {
            case 0:
                return DocumentChatBottomSheet.onChatUpdateDispatched((DocumentChatBottomSheet)this.target, this.index, (AiOfficeChatUpdate)obj);
            default:
                String text = (String) this.target;
                MatchResult match = (MatchResult) obj;
                return TranslationTextPolicy.matchToRange(this.index, text, match);
        }
    }
}
