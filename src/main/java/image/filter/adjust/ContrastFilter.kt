package image.filter.adjust

import image.filter.AdjustableAiFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter

/** GPUImage's contrast filter, adjustable through its contrast (1 leaves the image unchanged). */
class ContrastFilter : GPUImageContrastFilter(), AdjustableAiFilter {
    override var intensity: Float = 1f
    override val range: ClosedFloatingPointRange<Float> = 0f..4f

    override fun setValue(value: Float, range: ClosedFloatingPointRange<Float>) {
        intensity = value.coerceIn(range)
        setContrast(intensity)
    }
}
