/*
 * Packs thirty one-argument branches into a single Function1 class, and the mode set at
 * construction picks the one invoke applies. Most branches cast the argument and call a static
 * helper on a page-text, plain-text, translation, table, exchange or summary class. A few compute
 * inline: reading a map key or a suggestion score, trimming text, lower-casing outline text, or
 * testing lengths. The only field is the final mode.
 */
package com.sysafen.ezteditor.feature.smartactions;

import com.sysafen.ezteditor.core.engine.SheetSearchChunk;
import com.sysafen.ezteditor.core.engine.SlideSearchChunk;
import com.sysafen.ezteditor.core.engine.WriterSearchChunk;

import java.util.Map;

public final class LocalFunctionDispatcher implements kotlin.jvm.functions.Function1 {

    /**
     * Any value outside 0 to 28 reaches the default branch, which reads a SmartSuggestion score.
     */
    public final int mode;

    public LocalFunctionDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must have the type that the mode's cast expects, or invoke throws
        // ClassCastException before any helper runs.
        switch (this.mode) {
            case 0:
                return DocumentChatContentStore.normalizeLineWhitespace((String) obj);
            case 1:
                return DocumentPageTextExtractor.sheetChunkRow((SheetSearchChunk) obj);
            case 2:
                return DocumentPageTextExtractor.sheetChunkColumn((SheetSearchChunk) obj);
            case 3:
                return DocumentPageTextExtractor.sheetChunkText((SheetSearchChunk) obj);
            case 4:
                return DocumentPageTextExtractor.writerChunkText((WriterSearchChunk) obj);
            case 5:
                return DocumentPageTextExtractor.slideChunkText((SlideSearchChunk) obj);
            case 6:
                return DocumentPlainTextExtractor.writerChunkText((WriterSearchChunk) obj);
            case 7:
                return DocxAiExchangeDemo.ignoreSpellcheckStage((DocxAiExchangeStage) obj);
            case 8:
                return DocxAiExchangeDemo.ignoreExchangeStage((DocxAiExchangeStage) obj);
            case 9:
                return ExchangeHash.formatByte((Byte) obj);
            case 10:
                return ExtractedDocumentSummaryRunner.onSummaryUpdate((AiOfficeSummaryUpdate) obj);
            case 11:
                return LocalOfficeTranslator.hasLetter((String) obj);
            case 12:
                return LocalOfficeTranslator.chunkArea((WriterSearchChunk) obj);
            case 13:
                return LocalOfficeTranslator.chunkFnId((WriterSearchChunk) obj);
            case 14:
                return LocalOfficeTranslator.chunkTop((WriterSearchChunk) obj);
            case 15:
                return LocalOfficeTranslator.chunkRow((WriterSearchChunk) obj);
            case 16:
                return LocalOfficeTranslator.chunkCol((WriterSearchChunk) obj);
            case 17:
                return LocalOfficeTranslator.chunkInner((WriterSearchChunk) obj);
            case 18:
                return LocalOfficeTranslator.chunkOff((WriterSearchChunk) obj);
            case 19:
                return LocalOfficeTranslator.Companion.isSupportedCandidate((LocalLanguageCandidate) obj);
            case 20:
                // Works on any Map.Entry and returns only its key.
                return ((Map.Entry) obj).getKey();
            case 21:
                // Keeps outline items whose text has at least two characters, so a one-character
                // item gives false. Mode 25 runs the same test.
                return ((SmartOutlineItem) obj).getText().length() >= 2;
            case 22:
                // Locale.ROOT makes the result independent of the device locale, for example
                // avoiding the Turkish dotless i when lowering 'I'. Mode 26 does the same.
                return ((SmartOutlineItem) obj).getText().toLowerCase(java.util.Locale.ROOT);
            case 23:
                // Kotlin's trim drops leading and trailing characters that Kotlin treats as
                // whitespace, and toString turns the CharSequence back into a String.
                return kotlin.text.StringsKt.trim((CharSequence) obj).toString();
            case 24:
                // Accepts lengths from 2 to 160 inclusive: "ab" passes, while a one-character or
                // 161-character string fails.
                return ((String) obj).length() >= 2 && ((String) obj).length() <= 160;
            case 25:
                return ((SmartOutlineItem) obj).getText().length() >= 2;
            case 26:
                return ((SmartOutlineItem) obj).getText().toLowerCase(java.util.Locale.ROOT);
            case 27:
                return LocalTableExtractor.hasCellText((StructuredCell) obj);
            case 28:
                return LocalTableExtractor.isMergedCell((StructuredCell) obj);
            default:
                // The score is returned as an Object, boxed if getScore yields a primitive.
                return ((SmartSuggestion) obj).getScore();
        }
    }
}
