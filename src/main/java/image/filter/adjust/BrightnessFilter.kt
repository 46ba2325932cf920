package image.filter.adjust

import image.filter.AdjustableAiFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter

/** GPUImage's brightness filter, adjustable through its brightness (0 leaves the image unchanged). */
class BrightnessFilter : GPUImageBrightnessFilter(), AdjustableAiFilter {
    override var intensity: Float = 0f
    override val range: ClosedFloatingPointRange<Float> = -1f..1f

    override fun setValue(value: Float, range: ClosedFloatingPointRange<Float>) {
        intensity = value.coerceIn(range)
        setBrightness(intensity)
    }
}
