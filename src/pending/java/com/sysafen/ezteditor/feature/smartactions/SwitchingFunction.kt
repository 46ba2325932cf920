package com.sysafen.ezteditor.feature.smartactions

import com.google.mlkit.nl.languageid.IdentifiedLanguage
import com.sysafen.ezteditor.core.engine.WriterSearchChunk

// Shared implementation of several single-argument functions; kind selects the one to run.
class SwitchingFunction(private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Always selects kind 24, whatever serializer is passed.
     */
    constructor(serializer: d10.a_2) : this(24)

    /**
     * x must match the cast in the chosen branch, or ClassCastException is thrown. Any unlisted
     * kind expects an Int and returns it plus one as text, so 4 gives "5".
     */
    override fun invoke(x: Any?): Any? = when (kind) {
        0     -> SmartActionRunner.ignoreSummaryUpdate(x as AiOfficeSummaryUpdate)
        1     -> SmartActionsBottomSheet.handleText(x as String)
        2     -> SmartLanguageDetector.containsLetter(x as String)
        3     -> SmartLanguageDetector.isKnownLanguage(x as IdentifiedLanguage)
        4     -> SmartPersonalizationStore.byteToHex(x as Byte)
        5     -> SpellcheckReviewExporter.startArea(x as AcceptedSpellcheckChange)
        6     -> SpellcheckReviewExporter.startFnId(x as AcceptedSpellcheckChange)
        7     -> SpellcheckReviewExporter.startTop(x as AcceptedSpellcheckChange)
        8     -> SpellcheckReviewExporter.startRow(x as AcceptedSpellcheckChange)
        9     -> SpellcheckReviewExporter.startCol(x as AcceptedSpellcheckChange)
        10     -> SpellcheckReviewExporter.startInner(x as AcceptedSpellcheckChange)
        11     -> SpellcheckReviewExporter.startOff(x as AcceptedSpellcheckChange)
        12     -> StructuredTableParser.trimCellText(x as String)
        13     -> TranslationTextPolicy.sampleText(x as TranslationTextSegment)
        14     -> TranslationTextPolicy.isNonEmptySegment(x as n00.c_2)
        15     -> TranslationTextPolicy.isProtectedSegment(x as TranslationTextSegment)
        16    -> TranslationTextPolicy.naturalWords(x as TranslationTextSegment)
        17  -> WriterDocumentJsonExtractor.chunkArea(x as WriterSearchChunk)
        18  -> WriterDocumentJsonExtractor.chunkFnId(x as WriterSearchChunk)
        19  -> WriterDocumentJsonExtractor.chunkTop(x as WriterSearchChunk)
        20  -> WriterDocumentJsonExtractor.chunkRow(x as WriterSearchChunk)
        21  -> WriterDocumentJsonExtractor.chunkCol(x as WriterSearchChunk)
        22  -> WriterDocumentJsonExtractor.chunkInner(x as WriterSearchChunk)
        23  -> WriterDocumentJsonExtractor.chunkOff(x as WriterSearchChunk)
        // Clears the list and returns Unit rather than the object.
        24     -> { (x as f10.a_2).b = emptyList(); Unit }
        // Yields null when vb.h_2.R gives null and h10.b1_2.g rejects l.
        25 -> { val l = x as o00.c_2; vb.h_2.R(l) ?: if (h10.b1_2.g(l)) d10.e_2(l) else null }
        26 -> {
            val l = x as o00.c_2
            val serializer = vb.h_2.R(l) ?: if (h10.b1_2.g(l)) d10.e_2(l) else null
            // The lookup is the same as kind 25, but the result is passed through mi.c_2.o when
            // found.
            if (serializer != null) mi.c_2.o(serializer) else null
        }
        // The byte is masked to unsigned, so -1 gives "ff" rather than a sign-extended value.
        27  -> String.format("%02x", (x as Byte).toInt() and 0xff)
        // Unwraps one level only; returns null when there is no cause.
        28    -> (x as Throwable).cause
        else  -> ((x as Int) + 1).toString()
    }
}
