/*
 * RecyclerView adapter that shows the tools screen as one mixed list of quick actions, a featured
 * card, a search-and-category header, a section header, tool cards and an empty state. Each
 * ToolListItem case maps to its own view type, stable id and holder. onBindViewHolder casts the
 * holder to the type that onCreateViewHolder built for that case. User actions leave the adapter
 * only through the constructor callbacks. The search header shows a new query or category only
 * when a fresh SearchFilters item is bound, and a flag stops that bind from firing the query
 * callback again.
 */
package com.sysafen.ezteditor.feature.tools

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * The callbacks are called from listeners set inside the holders; the adapter keeps no state of
 * its own beyond the list that ListAdapter manages.
 */
internal class ToolCardAdapter(
    private val onToolClick: (ConversionTool) -> Unit,
    private val onScanClick: () -> Unit,
    private val onImagesClick: () -> Unit,
    private val onFeaturedClick: () -> Unit,
    private val onQueryChanged: (String) -> Unit,
    private val onCategoryChanged: (ToolCategory) -> Unit
) : ListAdapter<ToolListItem, RecyclerView.ViewHolder>(Diff) {
    init {
        // Stable ids need getItemId to give each row a fixed id across list updates; tool ids
        // start at ID_TOOL_START so they never clash with the fixed header ids 1 to 5.
        setHasStableIds(true)
    }

    /**
     * The when has no else, so it must cover every ToolListItem case; the result must match a
     * branch in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        ToolListItem.QuickActions -> QUICK_ACTIONS
        ToolListItem.Featured -> FEATURED
        is ToolListItem.SearchFilters -> SEARCH_FILTERS
        is ToolListItem.Section -> SECTION
        is ToolListItem.Tool -> COMPACT
        ToolListItem.Empty -> EMPTY
    }

    /**
     * A tool whose id has ordinal 3 gets 100 + 3 = 103, so its id is tied to the enum constant and
     * not to its position in the list.
     */
    override fun getItemId(position: Int) = when (val item = getItem(position)) {
        ToolListItem.QuickActions -> ID_QUICK_ACTIONS
        ToolListItem.Featured -> ID_FEATURED
        is ToolListItem.SearchFilters -> ID_SEARCH_FILTERS
        is ToolListItem.Section -> ID_SECTION
        is ToolListItem.Tool -> ID_TOOL_START + item.value.id.ordinal
        ToolListItem.Empty -> ID_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // COMPACT has no branch of its own and falls to else, as would any unknown type, so it
        // gets the compact card layout.
        return when (viewType) {
            QUICK_ACTIONS -> QuickActionsHolder(inflater.inflate(R.layout.tools_item_quick_actions, parent, false))
            FEATURED -> FeaturedHolder(inflater.inflate(R.layout.tools_item_featured, parent, false))
            SEARCH_FILTERS -> SearchFiltersHolder(inflater.inflate(R.layout.tools_item_search_filters, parent, false))
            SECTION -> SectionHolder(inflater.inflate(R.layout.tools_item_section, parent, false))
            EMPTY -> EmptyHolder(inflater.inflate(R.layout.tools_item_empty, parent, false))
            else -> ToolHolder(inflater.inflate(R.layout.tools_item_card_compact, parent, false))
        }
    }

    /**
     * Each cast holds only because getItemViewType and onCreateViewHolder give the same holder for
     * the same item; QuickActions and Empty show nothing that depends on the item, so they have no
     * bind step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            ToolListItem.QuickActions -> Unit
            ToolListItem.Featured -> (holder as FeaturedHolder).bind()
            is ToolListItem.Section -> (holder as SectionHolder).bind(item)
            is ToolListItem.Tool -> (holder as ToolHolder).bind(item.value)
            is ToolListItem.SearchFilters -> (holder as SearchFiltersHolder).bind(item)
            ToolListItem.Empty -> Unit
        }
    }

    /**
     * The content is fixed, so click listeners are set once at creation and pass through the
     * companion helpers to the callbacks.
     */
    inner class QuickActionsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<View>(R.id.tools_quick_scan).setOnClickListener { onScanClicked(this@ToolCardAdapter, it) }
            itemView.findViewById<View>(R.id.tools_quick_images).setOnClickListener { onImagesClicked(this@ToolCardAdapter, it) }
        }
    }

    inner class FeaturedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val route = itemView.findViewById<LinearLayout>(R.id.tools_featured_route)

        init {
            itemView.findViewById<View>(R.id.tools_featured).setOnClickListener { onFeaturedClicked(this@ToolCardAdapter, it) }
        }

        /**
         * Every bind draws the same PDF_DOCUMENT route into the featured row, whatever tools are
         * in the list.
         */
        fun bind() {
            FormatRouteBinder.bind(route, ConversionToolId.PDF_DOCUMENT, false)
        }
    }

    /**
     * Not an inner class: it shows only the count and needs no adapter callback.
     */
    class SectionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val count: TextView = itemView.findViewById(R.id.tools_section_count)

        fun bind(item: ToolListItem.Section) {
            count.text = item.count.toString()
        }
    }

    inner class ToolHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconSurface: FrameLayout = itemView.findViewById(R.id.tools_card_icon_surface)
        private val icon: ImageView = itemView.findViewById(R.id.tools_card_icon)
        private val title: TextView = itemView.findViewById(R.id.tools_card_title)
        private val footer: TextView = itemView.findViewById(R.id.tools_card_footer)
        private val badge: TextView = itemView.findViewById(R.id.tools_card_badge)

        /**
         * The description is not shown on screen; it goes only into the content description,
         * together with the title and footer.
         */
        fun bind(tool: ConversionTool) {
            val context = itemView.context
            val toolTitle = ConversionToolCatalog.title(context, tool)
            val toolDescription = ConversionToolCatalog.description(context, tool)
            val toolFooter = ConversionToolCatalog.footer(context, tool)
            title.text = toolTitle
            footer.text = toolFooter
            // Only PDF_DOCUMENT (pro) and PDF_SHEET (new) get a badge; every other tool gets null
            // and the badge is hidden.
            val badgeText = when (tool.id) {
                ConversionToolId.PDF_DOCUMENT -> context.getString(R.string.tool_badge_pro)
                ConversionToolId.PDF_SHEET -> context.getString(R.string.tool_badge_new)
                else -> null
            }
            // Visibility is set on every bind because a recycled holder may still show the
            // previous tool's badge.
            badge.isVisible = badgeText != null
            badge.text = badgeText
            iconSurface.setBackgroundResource(backgroundFor(tool.id))
            icon.setImageResource(iconFor(tool.id))
            icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, toneFor(tool.id)))
            itemView.contentDescription = context.getString(
                R.string.tool_card_accessibility,
                toolTitle,
                toolDescription,
                toolFooter
            )
            // The listener is replaced on each bind so that a recycled card opens the tool it now
            // shows.
            itemView.setOnClickListener { onToolClick(tool) }
        }

        /**
         * These three mappings have no else branch, so a new ConversionToolId does not compile
         * until it is added to each; SEARCHABLE and BATCH share the primary background.
         */
        private fun backgroundFor(toolId: ConversionToolId) = when (toolId) {
            ConversionToolId.PDF_DOCUMENT -> R.drawable.tools_bg_node_word
            ConversionToolId.PDF_SHEET -> R.drawable.tools_bg_node_sheet
            ConversionToolId.PDF_SLIDES -> R.drawable.tools_bg_node_slide
            ConversionToolId.OFFICE_PDF -> R.drawable.tools_bg_node_pdf
            ConversionToolId.HANCOM -> R.drawable.tools_bg_node_hancom
            ConversionToolId.ODF -> R.drawable.tools_bg_node_odf
            ConversionToolId.LEGACY -> R.drawable.tools_bg_node_slate
            ConversionToolId.SEARCHABLE -> R.drawable.tools_bg_node_primary
            ConversionToolId.BATCH -> R.drawable.tools_bg_node_primary
        }

        private fun iconFor(toolId: ConversionToolId) = when (toolId) {
            ConversionToolId.PDF_DOCUMENT -> R.drawable.tools_ic_document
            ConversionToolId.PDF_SHEET -> R.drawable.tools_ic_sheet
            ConversionToolId.PDF_SLIDES -> R.drawable.tools_ic_slides
            ConversionToolId.OFFICE_PDF -> R.drawable.tools_ic_swap
            ConversionToolId.HANCOM -> R.drawable.tools_ic_hancom
            ConversionToolId.ODF -> R.drawable.tools_ic_odf
            ConversionToolId.LEGACY -> R.drawable.tools_ic_archive
            ConversionToolId.SEARCHABLE -> R.drawable.tools_ic_search
            ConversionToolId.BATCH -> R.drawable.tools_ic_batch
        }

        private fun toneFor(toolId: ConversionToolId) = when (toolId) {
            ConversionToolId.PDF_DOCUMENT -> R.color.tools_primary
            ConversionToolId.PDF_SHEET -> R.color.tools_sheet
            ConversionToolId.PDF_SLIDES -> R.color.tools_slide
            ConversionToolId.OFFICE_PDF -> R.color.tools_pdf
            ConversionToolId.HANCOM -> R.color.tools_hancom
            ConversionToolId.ODF -> R.color.tools_odf
            ConversionToolId.LEGACY -> R.color.tools_slate
            ConversionToolId.SEARCHABLE -> R.color.tools_amber
            // BATCH uses the same tint as PDF_DOCUMENT.
            ConversionToolId.BATCH -> R.color.tools_primary
        }

    }

    inner class SearchFiltersHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val search: AppCompatEditText = itemView.findViewById(R.id.tools_search)
        private val searchContainer: View = itemView.findViewById(R.id.tools_search_container)
        private val clearSearch: ImageView = itemView.findViewById(R.id.tools_search_clear)
        /**
         * linkedMapOf keeps the order of insertion, so init and bind walk the chips in the order
         * listed here.
         */
        private val categoryViews = linkedMapOf(
            R.id.tools_category_all to ToolCategory.ALL,
            R.id.tools_category_pdf to ToolCategory.PDF,
            R.id.tools_category_office to ToolCategory.OFFICE,
            R.id.tools_category_hancom to ToolCategory.HANCOM,
            R.id.tools_category_odf to ToolCategory.ODF
        )

        // Suppresses query callbacks while the text is set from bind().
        private var binding = false

        /**
         * The watcher and listeners are added once per holder, not per bind, so rebinding never
         * stacks duplicate watchers.
         */
        init {
            search.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable becomes an empty query.
                    if (!binding) onQueryChanged(s?.toString().orEmpty())
                }
            })
            search.setOnFocusChangeListener { _, hasFocus ->
                searchContainer.setBackgroundResource(
                    if (hasFocus) R.drawable.tools_bg_search_focused else R.drawable.tools_bg_search
                )
            }
            // Clearing the text fires afterTextChanged with binding false, so onQueryChanged
            // receives an empty string.
            clearSearch.setOnClickListener { search.text?.clear() }
            categoryViews.forEach { (viewId, category) ->
                itemView.findViewById<TextView>(viewId).setOnClickListener {
                    onCategoryChanged(category)
                }
            }
        }

        fun bind(item: ToolListItem.SearchFilters) {
            // When the user types "ab", the callback sends "ab" and the next bind carries "ab";
            // the text already matches, so setText is skipped and the caret is not moved while
            // typing.
            if (search.text?.toString() != item.query) {
                binding = true
                search.setText(item.query)
                // setText leaves the caret at the start, so it is moved to the end of the new
                // query.
                search.setSelection(item.query.length)
                // The watcher runs during setText, so the flag is cleared only after it.
                binding = false
            }
            // The clear button shows only when the query is not empty.
            clearSearch.isVisible = item.query.isNotEmpty()
            // Every chip is styled on each bind, so only the chip for item.category is selected
            // and any earlier selection is undone.
            categoryViews.forEach { (viewId, category) ->
                val selected = category == item.category
                itemView.findViewById<TextView>(viewId).apply {
                    isSelected = selected
                    setTypeface(Typeface.create("sans-serif-medium", if (selected) Typeface.BOLD else Typeface.NORMAL))
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        if (selected) R.drawable.tools_ic_check_chip else 0,
                        0,
                        0,
                        0
                    )
                    // 5dp in pixels: at density 2.0 this gives 10, and toInt truncates any
                    // fraction.
                    compoundDrawablePadding = if (selected) {
                        (5 * itemView.resources.displayMetrics.density).toInt()
                    } else {
                        0
                    }
                    // Elevation is 3dp when selected and 1dp otherwise; at density 2.0 that is 6px
                    // and 2px.
                    ViewCompat.setElevation(
                        this,
                        itemView.resources.displayMetrics.density * if (selected) 3f else 1f
                    )
                }
            }
        }
    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Tools count as the same item when their ids match; every other row counts as the same when
     * its class matches, so a SearchFilters with a new query is reported as changed and not as
     * removed and inserted.
     */
    object Diff : DiffUtil.ItemCallback<ToolListItem>() {
        override fun areItemsTheSame(oldItem: ToolListItem, newItem: ToolListItem) =
            when (oldItem) {
                is ToolListItem.Tool -> newItem is ToolListItem.Tool && oldItem.value.id == newItem.value.id
                ToolListItem.QuickActions,
                ToolListItem.Featured,
                is ToolListItem.SearchFilters,
                is ToolListItem.Section,
                ToolListItem.Empty -> oldItem::class == newItem::class
            }

        /**
         * Relies on ToolListItem's equals; rows that compare equal are not rebound.
         */
        override fun areContentsTheSame(oldItem: ToolListItem, newItem: ToolListItem) = oldItem == newItem
    }

    /**
     * The helpers only forward a click to the matching constructor callback.
     */
    companion object {
        @JvmStatic
        fun onScanClicked(adapter: ToolCardAdapter, view: View) = adapter.onScanClick()
        @JvmStatic
        fun onImagesClicked(adapter: ToolCardAdapter, view: View) = adapter.onImagesClick()
        @JvmStatic
        fun onFeaturedClicked(adapter: ToolCardAdapter, view: View) = adapter.onFeaturedClick()

        /**
         * View type values; they are a separate range from the ids below, and the two are never
         * compared.
         */
        const val QUICK_ACTIONS = 1
        const val FEATURED = 2
        const val SEARCH_FILTERS = 3
        const val SECTION = 4
        const val COMPACT = 5
        const val EMPTY = 6
        private const val ID_QUICK_ACTIONS = 1L
        private const val ID_FEATURED = 2L
        private const val ID_SEARCH_FILTERS = 3L
        private const val ID_SECTION = 4L
        private const val ID_EMPTY = 5L
        /**
         * Tool ids are this base plus the enum ordinal, above the fixed row ids 1 to 5.
         */
        private const val ID_TOOL_START = 100L
    }
}
