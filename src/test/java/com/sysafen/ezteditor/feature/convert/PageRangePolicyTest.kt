package com.sysafen.ezteditor.feature.convert

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The page range typed before converting a PDF: resolved to zero-based pages, or the first rule it breaks. */
class PageRangePolicyTest {
    @Test
    fun rangeResolvesToZeroBasedPagesAndBlankMeansTheEdge() {
        val range = PageRangePolicy.resolve(" 3 ", "5", 10) as PageRangeResolution.Valid
        assertArrayEquals(intArrayOf(2, 3, 4), range.pages)
        assertEquals(3, range.selectedCount)
        val tail = PageRangePolicy.resolve("8", "", 10) as PageRangeResolution.Valid
        assertArrayEquals(intArrayOf(7, 8, 9), tail.pages)
        val whole = PageRangePolicy.resolve("", "", 10) as PageRangeResolution.Valid
        assertEquals(10, whole.selectedCount)
    }

    @Test
    fun invalidRangesReportTheFirstBrokenRule() {
        assertEquals(PageRangeResolution.Invalid(PageRangeError.NOT_A_NUMBER), PageRangePolicy.resolve("two", "5", 10))
        assertEquals(PageRangeResolution.Invalid(PageRangeError.MUST_BE_POSITIVE), PageRangePolicy.resolve("0", "5", 10))
        assertEquals(PageRangeResolution.Invalid(PageRangeError.START_AFTER_END), PageRangePolicy.resolve("9", "3", 5))
        assertEquals(PageRangeResolution.Invalid(PageRangeError.OUT_OF_RANGE), PageRangePolicy.resolve("4", "12", 10))
    }
}
