package image.filter

/**
 * A GPU filter whose strength can be set within its own range. [setValue] clamps the value to the
 * given range, stores it as [intensity] and applies it to the shader.
 */
interface AdjustableAiFilter {
    var intensity: Float
    val range: ClosedFloatingPointRange<Float>

    fun setValue(value: Float, range: ClosedFloatingPointRange<Float>)
}
