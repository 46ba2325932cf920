package image.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * The primary constructor is private, so callers must pass an AdjustableAiFilter. The cast throws
 * ClassCastException if it is not a GPUImageFilter.
 */
data class AdjustableAiFilterModel private constructor(
    val type: AdjustableAiFilterType,
    val adjustableAiFilter: GPUImageFilter
) {
    // The adjustable filter is always a shader program as well
    constructor(type: AdjustableAiFilterType, adjustableAiFilter: AdjustableAiFilter) :
        this(type, adjustableAiFilter as GPUImageFilter)
}
