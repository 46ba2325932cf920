package image.filter

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter as ShaderProgram

/**
 * The primary constructor is private, so callers must pass an AdjustableAiFilter. The cast throws
 * ClassCastException if it is not a ShaderProgram.
 */
data class AdjustableAiFilterModel private constructor(
    val type: AdjustableAiFilterType,
    val adjustableAiFilter: ShaderProgram
) {
    // The adjustable filter is always a shader program as well
    constructor(type: AdjustableAiFilterType, adjustableAiFilter: AdjustableAiFilter) :
        this(type, adjustableAiFilter as ShaderProgram)
}
