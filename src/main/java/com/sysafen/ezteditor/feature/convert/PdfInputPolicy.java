package com.sysafen.ezteditor.feature.convert;

public final class PdfInputPolicy {
    public static final PdfInputPolicy INSTANCE = new PdfInputPolicy();

    private static final long ABSOLUTE_MAX_BYTES = 134217728L;
    private static final long MIN_BUDGET_BYTES = 16777216L;

    private PdfInputPolicy() {}

    /** A negative size means the size is unknown and is accepted. */
    public final boolean isKnownSizeAccepted(long size, long budget) {
        // Unknown sizes skip the budget check, so a size of -1 passes whatever the budget.
        return size < 0L || size <= maxBytes(budget);
    }

    /** A quarter of the budget, kept between 16 MiB and 128 MiB. */
    public final long maxBytes(long maxBudgetBytes) {
        return kotlin.ranges.RangesKt.coerceIn(maxBudgetBytes / 4L, MIN_BUDGET_BYTES, ABSOLUTE_MAX_BYTES);
    }
}
