package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.ConversionTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Which formats a file, or a batch of files, can be converted to. */
class FormatTargetPolicyTest {
    private val allowed = listOf("pdf", "docx", "xlsx", "pptx", "hwpx", "odt", "ods", "odp")

    @Test
    fun targetsKeepTheFilesFamilyAndDropItsOwnFormat() {
        assertEquals(listOf(ConversionTarget.PDF, ConversionTarget.HWPX, ConversionTarget.ODT), FormatTargetPolicy.compatibleTargets("dir/Report.DOCX", allowed))
        assertEquals(listOf(ConversionTarget.PDF, ConversionTarget.XLSX, ConversionTarget.ODS), FormatTargetPolicy.compatibleTargets("data.csv", allowed))
        assertEquals(emptyList<ConversionTarget>(), FormatTargetPolicy.compatibleTargets("archive.zip", allowed))
        assertFalse(FormatTargetPolicy.isCompatible("deck.pptx", ConversionTarget.DOCX))
    }

    @Test
    fun batchOffersWhatEverySourceAcceptsAndReportsTheFirstBlock() {
        assertEquals(listOf(ConversionTarget.PDF), BatchFormatPolicy.commonTargets(listOf("a.docx", "b.xlsx"), allowed))
        val messages = BatchFormatMessages("no source", "too many", "no target", "incomplete", "missing", "failed", "unscheduled")
        assertEquals("no source", BatchFormatPolicy.validate(emptyList(), emptyList(), messages))
        assertEquals("too many", BatchFormatPolicy.validate(List(51) { "f$it.docx" }, listOf(ConversionTarget.PDF), messages))
        assertEquals("no target", BatchFormatPolicy.validate(listOf("a.zip"), emptyList(), messages))
    }
}
