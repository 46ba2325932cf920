/*
 * Tells DiffUtil that two CropInfo entries are the same item when their uri matches. They count as
 * unchanged only when the filter, all six adjustment values, and the corners and lines arrays,
 * compared element by element, also match.
 */
package app.scanner.ui

import androidx.recyclerview.widget.DiffUtil
import app.crop.CropInfo

class ItemDiffCallback : DiffUtil.ItemCallback<CropInfo>() {

    override fun areItemsTheSame(old: CropInfo, new: CropInfo): Boolean =
        old.uri == new.uri

    override fun areContentsTheSame(old: CropInfo, new: CropInfo): Boolean =
        old.uri == new.uri &&
                old.filterType == new.filterType &&
                old.brightness == new.brightness &&
                old.contrast == new.contrast &&
                old.saturation == new.saturation &&
                old.hue == new.hue &&
                old.sharpness == new.sharpness &&
                old.warmth == new.warmth &&
                old.corners.contentEquals(new.corners) &&
                old.lines.contentEquals(new.lines)
}
