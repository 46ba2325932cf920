package filter

import android.content.Context
import filter.pipeline.FilterPreset
import image.filter.BaseImageFilter

/**
 * The scanner's page filters, in the order the filter strip lists them. Each one but NONE
 * renders through [FilterPreset] with its mode.
 */
enum class FilterType(val displayName: String, val isPremium: Boolean, private val mode: Int) {
    NONE("Original", false, -1),
    AUTO("Auto", false, 3),
    MAGIC("Magic", true, 0),
    ENHANCE("Enhance", true, 1),
    SHARPEN("Sharpen", false, 2),
    BLACK_WHITE("B&W", false, 4),
    CONTRAST("Contrast", false, 5),
    INVERT("Invert", false, 7);

    fun createGPUFilter(context: Context): BaseImageFilter = FilterPreset(context, mode)
}
