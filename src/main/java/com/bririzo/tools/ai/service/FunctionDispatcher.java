/*
 * Implements a Kotlin one-argument function whose behaviour is fixed by the integer given at
 * construction. invoke switches on that integer and casts the untyped argument to the type its
 * branch expects. It then returns a static helper's result, a getter's value, a new Pair, or Unit.
 * Callers must pair each index with an argument of the matching type, because a mismatch fails
 * with ClassCastException at the cast. Indexes 0 through 28 have their own branches, and every
 * other value, negative or above 28, reaches the default branch, which formats an AiTextPage.
 */
package com.bririzo.tools.ai.service;

import com.sysafen.ezteditor.core.engine.PdfTableCellPreview;
import com.sysafen.ezteditor.core.engine.SelectionState;
import com.sysafen.ezteditor.core.engine.SlideShapeInfo;
import com.sysafen.ezteditor.core.engine.WriterSearchChunk;
import com.sysafen.ezteditor.feature.convert.ConvertFragment;
import com.sysafen.ezteditor.feature.convert.OfficePdfState;
import com.sysafen.ezteditor.feature.convert.OfficeSheetChoice;
import com.sysafen.ezteditor.feature.convert.OfficeSlideChoice;
import com.sysafen.ezteditor.feature.editor.DocumentTilePolicy;
import com.sysafen.ezteditor.feature.editor.EditorFragment;
import com.sysafen.ezteditor.feature.editor.EditorViewModel;
import com.sysafen.ezteditor.feature.editor.TileCoverage;
import com.sysafen.ezteditor.feature.slides.SlidesFragment;
import com.sysafen.ezteditor.feature.slides.SlidesViewModel;
import com.sysafen.ezteditor.feature.smartactions.AiOfficeApiClient;
import com.sysafen.ezteditor.feature.smartactions.AiOfficeChatUpdate;
import com.sysafen.ezteditor.feature.smartactions.AiOfficeDocumentChatGateway;
import com.sysafen.ezteditor.feature.smartactions.AiOfficeSummaryGateway;
import com.sysafen.ezteditor.feature.smartactions.AiOfficeSummaryUpdate;
import com.sysafen.ezteditor.feature.smartactions.AiTextDocument;
import com.sysafen.ezteditor.feature.smartactions.AiTextPage;
import com.sysafen.ezteditor.feature.smartactions.SmartOutlineItem;

import androidx.work.WorkInfo;
import com.sysafen.ezteditor.core.engine.OfficeToPdfJobs;

import kotlin.jvm.functions.Function1;

/**
 * Single-argument function that forwards to one of several static mappers, chosen by index.
 */
public final class FunctionDispatcher implements Function1 {

    /**
     * Final and set once, so one instance always takes the same branch on every call.
     */
    public final int index;

    public FunctionDispatcher(int ordinal) {
        this.index = ordinal;
    }

    /**
     * Returns Object, so each branch's result goes back to the caller as an untyped value.
     */
    @Override public final Object invoke(Object arg) {
        switch (index) {
            case 0:
                return OfficeToPdfJobs.handleWorkInfo((WorkInfo) arg);
            case 1:
                return ConvertFragment.cellText((PdfTableCellPreview) arg);
            case 2:
                return ((OfficeSheetChoice) arg).getSelected();
            case 3:
                return ((OfficeSheetChoice) arg).getIndex();
            case 4:
                return ((OfficeSlideChoice) arg).getSelected();
            case 5:
                return ((OfficeSlideChoice) arg).getIndex();
            case 6:
                // Only the tile's raster scale is passed on, through the singleton INSTANCE;
                // column and row play no part in this key.
                return DocumentTilePolicy.INSTANCE.scaleKey(((TileCoverage) arg).getRasterScale());
            case 7:
                // Column comes first, then row: a tile at column 3, row 5 yields the pair (3, 5).
                return new kotlin.Pair(((TileCoverage) arg).getCol(), ((TileCoverage) arg).getRow());
            case 8:
                return EditorFragment.renderMissingFontsLabel((String) arg);
            case 9:
                return EditorFragment.renderMissingFontsText((String) arg);
            case 10:
                return EditorViewModel.isBold((SelectionState) arg);
            case 11:
                return EditorViewModel.isUnderlined((SelectionState) arg);
            case 12:
                return EditorViewModel.isItalic((SelectionState) arg);
            case 13:
                return EditorViewModel.isStrikethrough((SelectionState) arg);
            case 14:
                return EditorViewModel.searchChunkText((WriterSearchChunk) arg);
            case 15:
                return EditorViewModel.searchChunkOffset((WriterSearchChunk) arg);
            case 16:
                return SlidesFragment.lowercaseForFonts((String) arg);
            case 17:
                return SlidesFragment.lowercaseText((String) arg);
            case 18:
                return SlidesViewModel.isStrikethrough((SlideShapeInfo) arg);
            case 19:
                return SlidesViewModel.outlineItemLabel((SmartOutlineItem) arg);
            case 20:
                return SlidesViewModel.isUnderlined((SlideShapeInfo) arg);
            case 21:
                return SlidesViewModel.isBold((SlideShapeInfo) arg);
            case 22:
                return SlidesViewModel.isItalic((SlideShapeInfo) arg);
            case 23:
                return AiOfficeApiClient.onSummaryUpdate((AiOfficeSummaryUpdate) arg);
            case 24:
                return AiOfficeApiClient.onChatUpdate((AiOfficeChatUpdate) arg);
            // 25 to 27 are the gateways' default onUpdate ({}): the update is taken and dropped.
            case 25: {
                // The cast still runs, so a wrong argument type throws even though the value is
                // never read.
                AiOfficeChatUpdate chatUpdate = (AiOfficeChatUpdate) arg;
                return kotlin.Unit.INSTANCE;
            }
            case 26:
            // Both indexes share one body and expect a summary update rather than a chat update.
            case 27: {
                AiOfficeSummaryUpdate summaryUpdate = (AiOfficeSummaryUpdate) arg;
                return kotlin.Unit.INSTANCE;
            }
            case 28:
                // Kotlin's isBlank is true for empty or whitespace-only text, so a page whose text
                // is "" or "   " yields false and "a" yields true.
                return !kotlin.text.StringsKt.isBlank(((AiTextPage) arg).getText());
            default:
                // Page 3 with text "  Hello \n" becomes "[Page 3]\nHello": the header keeps the
                // number as given, and trim removes whitespace at both ends only.
                return "[Page " + ((AiTextPage) arg).getPageNumber() + "]\n" + kotlin.text.StringsKt.trim((CharSequence) ((AiTextPage) arg).getText()).toString();
        }
    }
}
