package com.sysafen.ezteditor.feature.tools

/** Rows of the tools catalog list, in the order the screen shows them. */
sealed class ToolListItem {
    object QuickActions : ToolListItem()

    object Featured : ToolListItem()

    data class SearchFilters(val query: String, val category: ToolCategory) : ToolListItem()

    /** Header of the tool list with the number of tools it holds. */
    data class Section(val count: Int) : ToolListItem()

    data class Tool(val value: ConversionTool) : ToolListItem()

    /** Shown when the search and category leave no tool. */
    object Empty : ToolListItem()
}
