/*
 * Lets DiffUtil compare two language lists: rows are the same item when their keys match, and
 * unchanged when name and flag match as well.
 */
package com.bririzo.tools.ai.adapter

import androidx.recyclerview.widget.DiffUtil
import com.bririzo.tools.ai.utils.LanguageUtils

class LanguageDiffCallback(
    private val oldList: List<LanguageUtils.Language?>,
    private val newList: List<LanguageUtils.Language?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Two null entries count as the same item because null == null, while a null and a
        // non-null entry never do.
        return oldItem?.key == newItem?.key
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // 有 null 就判，否则 equals
        return oldItem?.name == newItem?.name && oldItem?.flag == newItem?.flag
    }
}
