/*
 * Shows a selectable, searchable list of languages in a RecyclerView. listSource holds everything
 * from setSource, and filteredList is the subset actually displayed and indexed by adapter
 * position. setSource diffs the displayed list against the new one, while filter rebuilds the
 * displayed list from the source and refreshes everything. Selection is a single object compared
 * by equality at bind time, so it survives filtering; a click moves it, rebinds the old and new
 * rows and reports the item to onClicked.
 */
package com.bririzo.tools.ai.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PdfSource
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bririzo.tools.ai.utils.LanguageUtils
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.imageview.ShapeableImageView
import imageloading.OptionKeys
import app.util.ImageUtils
import java.util.ArrayList
import java.util.Locale

class SetLanguageAdapter(private val onClicked: (LanguageUtils.Language?) -> Unit) :
    RecyclerView.Adapter<SetLanguageAdapter.TabViewHolder>() {

    /**
     * Unfiltered list; filter always starts from this one.
     */
    private var listSource = ArrayList<LanguageUtils.Language?>()
    /**
     * Displayed list; every position-based call reads from here.
     */
    private var filteredList = ArrayList<LanguageUtils.Language?>()
    private val bgSelected = R.drawable.bg_select_slg
    private val bgNotSelected = R.drawable.bg_notselect_slg
    private val icSelected = R.drawable.ic_language_select
    private val icNotSelected = R.drawable.ic_language_notselect
    /**
     * Null means nothing is selected; stored as an object rather than an index, so the mark
     * follows the item when the list is filtered.
     */
    private var selectedLanguage: LanguageUtils.Language? = null

    init {
        // Stable ids are taken from getItemId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_set_language, parent, false)
        // missingId always holds the id being looked up next, so the exception names the first
        // view that is absent; for example, if ivFlag is found but ivTick is not, the message
        // names ivTick.
        var missingId = R.id.ivFlag
        val ivFlag = ImageUtils.findChildViewById(R.id.ivFlag, view) as ShapeableImageView?
        if (ivFlag != null) {
            missingId = R.id.ivTick
            val ivTick = ImageUtils.findChildViewById(R.id.ivTick, view) as AppCompatImageView?
            if (ivTick != null) {
                missingId = R.id.lnMain
                val lnMain = ImageUtils.findChildViewById(R.id.lnMain, view) as LinearLayoutCompat?
                if (lnMain != null) {
                    missingId = R.id.tvLanguage
                    val tvLanguage = ImageUtils.findChildViewById(R.id.tvLanguage, view) as AppCompatTextView?
                    if (tvLanguage != null) {
                        val root = view as CardView
                        val binding = PdfSource(root, ivFlag, ivTick, lnMain, tvLanguage)
                        return TabViewHolder(binding)
                    }
                }
            }
        }
        val message = "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
        throw NullPointerException(message)
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val item = filteredList[position]
        // Null entries are not bound.
        if (item != null) {
            holder.bindData(item, item == selectedLanguage)
        }
    }

    override fun getItemCount(): Int {
        return filteredList.size
    }

    override fun getItemId(position: Int): Long {
        // Non-null items use their hashCode as the id; a null entry falls back to its position.
        return filteredList[position]?.hashCode()?.toLong() ?: position.toLong()
    }

    fun setSource(list: ArrayList<LanguageUtils.Language?>) {
        // The diff runs against the shown list before it is replaced.
        val diffResult = DiffUtil.calculateDiff(LanguageDiffCallback(filteredList, list))
        // The caller's list is kept as the source itself, while the displayed list is a fresh
        // copy, so any active filter is dropped.
        listSource = list
        filteredList = ArrayList(list)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    fun filter(query: String) {
        val lowercaseQuery = query.lowercase(Locale.ROOT)
        // An empty query restores the full list; otherwise names are matched as lowercase
        // substrings under Locale.ROOT, so "eng" matches "English", and entries with no name are
        // left out.
        filteredList = if (query.isEmpty()) {
            ArrayList(listSource)
        } else {
            ArrayList(listSource.filter { language ->
                val name = language?.name
                name != null && name.lowercase(Locale.ROOT).contains(lowercaseQuery, false)
            })
        }
        // Filtering triggers a full refresh rather than a diff.
        notifyDataSetChanged()
    }

    /**
     * Returns the live displayed list, not a copy.
     */
    fun getFilteredList(): ArrayList<LanguageUtils.Language?> {
        return filteredList
    }

    inner class TabViewHolder(private val binding: PdfSource) : RecyclerView.ViewHolder(binding.rootView) {
        /**
         * Glide options shared by every bind of this holder: the flag option is turned on and
         * transformations are disabled.
         */
        private val glideOptions: RequestOptions = RequestOptions().set(OptionKeys.flagOption, true).dontTransform()

        /**
         * Refreshes the first row whose key matches; an unknown key does nothing.
         */
        private fun notifyItemChangedByKey(key: String) {
            val index = filteredList.indexOfFirst { it?.key == key }
            if (index != -1) {
                notifyItemChanged(index)
            }
        }

        fun bindData(item: LanguageUtils.Language, isSelected: Boolean) {
            binding.tvLanguage.text = item.name
            // A flag of 0 means the language has no flag, so the image view is hidden instead of
            // loaded.
            if (item.flag != 0) {
                binding.ivFlag.visibility = View.VISIBLE
                Glide.with(binding.rootView.context)
                    .`as`(Drawable::class.java)
                    .load(item.flag)
                    .apply(glideOptions)
                    .into(binding.ivFlag)
            } else {
                binding.ivFlag.visibility = View.GONE
            }
            updateSelectionState(isSelected)
            // The click listener is set again on every bind so it always refers to the item
            // currently shown.
            binding.rootView.setOnClickListener { handleClick(item) }
        }

        fun handleClick(item: LanguageUtils.Language?) {
            // Move the selection to this item and refresh both rows
            if (adapterPosition != -1 && item != selectedLanguage) {
                val previous = selectedLanguage
                selectedLanguage = item
                // If the previous selection is filtered out of view, only the newly selected row
                // is refreshed.
                val previousIndex = filteredList.indexOf(previous)
                if (previousIndex != -1) {
                    notifyItemChanged(previousIndex)
                }
                notifyItemChanged(adapterPosition)
                // The callback runs only after both rows have been marked for rebinding.
                onClicked.invoke(item)
            }
        }

        fun updateSelectionState(isSelected: Boolean) {
            binding.lnMain.setBackgroundResource(if (isSelected) bgSelected else bgNotSelected)
            binding.ivTick.setImageResource(if (isSelected) icSelected else icNotSelected)
        }
    }
}
