package app.pelmezo

import app.crop.CropInfo

/**
 * Produces a copy of a [CropInfo] with its four crop edges replaced.
 */
class CropRectUpdater(
    val l: Float, val t: Float,
    val r: Float, val b: Float
) : (CropInfo) -> CropInfo {
    override operator fun invoke(state: CropInfo): CropInfo {
        // Edges are written only to the copy, never to the passed state.
        val updated = state.copy()
        updated.cropLeft = l
        updated.cropTop = t
        updated.cropRight = r
        updated.cropBottom = b
        return updated
    }
}
