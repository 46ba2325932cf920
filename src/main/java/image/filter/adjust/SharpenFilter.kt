package image.filter.adjust

import image.filter.AdjustableAiFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter

/** GPUImage's sharpen filter, adjustable through its sharpness (0 leaves the image unchanged). */
class SharpenFilter : GPUImageSharpenFilter(), AdjustableAiFilter {
    override var intensity: Float = 0f
    override val range: ClosedFloatingPointRange<Float> = -4f..4f

    override fun setValue(value: Float, range: ClosedFloatingPointRange<Float>) {
        intensity = value.coerceIn(range)
        setSharpness(intensity)
    }
}
