/*
 * DiffUtil treats two font items as the same entry when their font names match ignoring case, and
 * two null names also count as a match. Contents are unchanged when the items are equal.
 */
package com.sysafen.ezteditor.feature.editor

import androidx.recyclerview.widget.DiffUtil

internal class FontItemDiffCallback : DiffUtil.ItemCallback<EditorSheets.FontItem>() {

    override fun areItemsTheSame(
        oldItem: EditorSheets.FontItem,
        newItem: EditorSheets.FontItem,
    ): Boolean = oldItem.font?.name.equals(newItem.font?.name, ignoreCase = true)

    override fun areContentsTheSame(
        oldItem: EditorSheets.FontItem,
        newItem: EditorSheets.FontItem,
    ): Boolean = oldItem == newItem
}
