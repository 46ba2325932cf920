package app.pelmezo

import app.crop.CropInfo

/**
 * Produces a copy of a [CropInfo] with its brightness, contrast, saturation and warmth replaced.
 */
class CropRectUpdater(
    val l: Float, val t: Float,
    val r: Float, val b: Float
) : (CropInfo) -> CropInfo {
    override operator fun invoke(state: CropInfo): CropInfo {
        // Values are written only to the copy, never to the passed state.
        val updated = state.copy()
        updated.brightness = l
        updated.contrast = t
        updated.saturation = r
        updated.warmth = b
        return updated
    }
}
