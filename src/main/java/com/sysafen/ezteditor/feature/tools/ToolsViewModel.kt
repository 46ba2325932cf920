package com.sysafen.ezteditor.feature.tools

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * State of the tools screen that outlives its view: the search, the category and a picker
 * selection waiting to be validated. The selection is kept in the saved state, so files picked
 * just before the process is killed are still processed when the screen comes back.
 */
class ToolsViewModel(private val savedState: SavedStateHandle) : ViewModel() {
    var query: String
        get() = savedState[KEY_QUERY] ?: ""
        set(value) { savedState[KEY_QUERY] = value }

    var category: ToolCategory
        get() = savedState.get<String>(KEY_CATEGORY)?.let { runCatching { ToolCategory.valueOf(it) }.getOrNull() }
            ?: ToolCategory.ALL
        set(value) { savedState[KEY_CATEGORY] = value.name }

    /** The tool whose picker is open or whose picked files wait for processing. */
    val pendingTool: ConversionToolId?
        get() = savedState.get<String>(KEY_TOOL)?.let { runCatching { ConversionToolId.valueOf(it) }.getOrNull() }

    val pendingUris: List<String>
        get() = savedState.get<ArrayList<String>>(KEY_URIS).orEmpty()

    /** Starts a selection for [tool]; files of an earlier selection are dropped. */
    fun beginSelection(tool: ConversionToolId) {
        savedState[KEY_TOOL] = tool.name
        savedState[KEY_URIS] = ArrayList<String>()
    }

    fun storePickedUris(uris: List<String>) {
        savedState[KEY_URIS] = ArrayList(uris)
    }

    fun clearPendingSelection() {
        savedState.remove<String>(KEY_TOOL)
        savedState.remove<ArrayList<String>>(KEY_URIS)
    }

    private companion object {
        const val KEY_QUERY = "tools.query"
        const val KEY_CATEGORY = "tools.category"
        const val KEY_TOOL = "tools.pending_tool"
        const val KEY_URIS = "tools.pending_uris"
    }
}
