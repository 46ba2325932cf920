package app.crop

import android.net.Uri
import filter.FilterType

/**
 * One page in the photo editor: its image, crop corners (in a [width] x [height] image), filter
 * and adjustments. Brightness, contrast, saturation and warmth are neutral at 1, hue and sharpness at 0.
 */
class CropInfo(
    @JvmField var uri: Uri,
    @JvmField var width: Int,
    @JvmField var height: Int,
    @JvmField var corners: IntArray?,
    @JvmField var detectedPoints: IntArray? = null,
    @JvmField var lines: IntArray? = null,
    @JvmField var filterType: FilterType = FilterType.AUTO,
    @JvmField var rotation: Int = 0,
    @JvmField var flipX: Boolean = false,
    @JvmField var flipVertical: Boolean = false,
    @JvmField var brightness: Float = 1f,
    @JvmField var contrast: Float = 1f,
    @JvmField var saturation: Float = 1f,
    @JvmField var warmth: Float = 1f,
    @JvmField var hue: Float = 0f,
    @JvmField var sharpness: Float = 0f,
) {
    /** A copy with its own arrays, so writing into the copy leaves this page unchanged. */
    fun copy(): CropInfo = CropInfo(
        uri, width, height, corners?.copyOf(), detectedPoints?.copyOf(), lines?.copyOf(),
        filterType, rotation, flipX, flipVertical, brightness, contrast, saturation, warmth, hue, sharpness,
    )
}
