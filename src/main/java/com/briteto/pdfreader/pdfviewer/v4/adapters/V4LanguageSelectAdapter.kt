/*
 * Shows languages as radio-style rows and keeps one chosen language, stored by its code in
 * selected. updateList replaces the list contents and redraws every row. When a row is bound, its
 * language code is compared with selected to pick the checked or unchecked icon. A tap moves
 * selected to that row and redraws only the affected rows.
 */
package com.briteto.pdfreader.pdfviewer.v4.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.databinding.ItemLanguageInSheetBinding
import com.briteto.pdfreader.pdfviewer.v4.models.Language

class V4LanguageSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds a language code, not an index, so the selection still holds after updateList. A code
     * that is in no row leaves every row unchecked.
     */
    var selected: String = "en"
    var languageList: ArrayList<Language> = arrayListOf()
    var callback: ((Language?) -> Unit)? = null

    public fun updateList(list: Collection<Language>) {
        languageList.clear()
        languageList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(ItemLanguageInSheetBinding.inflate(LayoutInflater.from(parent.context)))

    override fun getItemCount(): Int = languageList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as ViewHolder).binding) {
            tvLanguage.setText(languageList[position].name)
            imgFlags.setImageResource(languageList[position].imgRes)
            if (this@V4LanguageSelectAdapter.selected == languageList[position].code) {
                checked.setImageResource(R.drawable.f_tools__ic_radio_check)
            } else {
                checked.setImageResource(R.drawable.ic_unchecked_radio)
            }
            // Move the selection to this row and refresh both the old and new rows
            root.setOnClickListener {
                var oldSelected =
                    languageList.indexOfFirst { it.code == this@V4LanguageSelectAdapter.selected }
                // Must be set after finding oldSelected, or the search would find the tapped row
                // instead of the previous one.
                this@V4LanguageSelectAdapter.selected = languageList[position].code
                if (oldSelected != -1) notifyItemChanged(oldSelected)
                notifyItemChanged(position)
            }
        }
    }

    class ViewHolder(val binding: ItemLanguageInSheetBinding) :
        RecyclerView.ViewHolder(binding.root)
}
