/*
 * Shows the discover screen: a grid of tool tiles and two template lists. loadData wires each tile
 * to a ClickHandler of kind 0, whose runnable is a ToolClickHandler holding that tool's mode, so
 * every tool waits for the permission check in that handler. setupViews fills the templates first
 * from the cache and then from the template API, with one TemplateHandler handling both. The
 * document picker is created in onCreate, before either of these runs.
 */
package app.home

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import api.TemplateApi
import app.actions.BaseFileFragment
import app.actions.ProgressTask
import app.auth.ApiRequests
import app.callbacks.CallbackHost
import app.databinding.DiscoverFragmentBinding
import app.filelist.HomeListAdapter
import cache.templateData
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import picker.DocumentPickHandle
import viewmodels.DiscoverViewModel

class DiscoverFragment :
    BaseFileFragment<DiscoverFragmentBinding, DiscoverViewModel>() {
    lateinit var categoryAdapter: HomeListAdapter
    /**
     * Every tile uses kind 0 with its own ToolClickHandler mode as the runnable, so each tool
     * runs only behind the storage-permission check.
     */
    val items = ArrayList<Any>()
    val selectedItems =
        ArrayList<Any>()
    var pickerHelper: DocumentPickHandle? = null
    var templateAdapter: HomeListAdapter? = null
    var loader: ProgressTask? = null
    var dialog: Dialog? = null
    override val layoutId: Int
        get() = R.layout.fragment_discover
    override fun getViewModelClass(): Class<DiscoverViewModel> =
        DiscoverViewModel::class.java

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Created in onCreate so the picker exists before any tile can be clicked.
        pickerHelper = DocumentPickHandle(this)
    }

    override fun loadData() {
        // Tile to mode mapping: merge 0, compress 1, all tools 2, split 4, manage pages 5, extract
        // 6, watermark 7, page numbers 8, sign 9, translate 10, summarize 11.
        ViewUtils.singleClick(binding.mergePdfTile, ClickHandler(this, ToolClickHandler(this, 0), 0))
        ViewUtils.singleClick(binding.splitPdfTile, ClickHandler(this, ToolClickHandler(this, 4), 0))
        ViewUtils.singleClick(binding.managePageTile, ClickHandler(this, ToolClickHandler(this, 5), 0))
        ViewUtils.singleClick(binding.extractPageTile, ClickHandler(this, ToolClickHandler(this, 6), 0))
        ViewUtils.singleClick(binding.addWatermarkTile, ClickHandler(this, ToolClickHandler(this, 7), 0))
        ViewUtils.singleClick(
            binding.addPageNumberTile,
            ClickHandler(
                this,
                ToolClickHandler(this, 8),
                0
            )
        )
        ViewUtils.singleClick(binding.signPdfTile, ClickHandler(this, ToolClickHandler(this, 9), 0))
        ViewUtils.singleClick(binding.translateTile, ClickHandler(this, ToolClickHandler(this, 10), 0))
        ViewUtils.singleClick(binding.summarizeTile, ClickHandler(this, ToolClickHandler(this, 11), 0))
        ViewUtils.singleClick(binding.compressTile, ClickHandler(this, ToolClickHandler(this, 1), 0))
        ViewUtils.singleClick(binding.allToolsTile, ClickHandler(this, ToolClickHandler(this, 2), 0))
        // Templates show in two columns; the category list scrolls sideways, as 0 is
        // LinearLayoutManager's horizontal orientation, not reversed.
        binding.templatesList.layoutManager =
            GridLayoutManager(requireContext(), 2)
        binding.categoryTemplatesList.layoutManager =
            LinearLayoutManager(
                requireContext(),
                0,
                false
            )
    }

    override fun setupViews() {
        // The result is dropped; the call only throws IllegalStateException if the fragment is not
        // attached to a context.
        requireContext()
        // The same handler takes the cached list and the network result, so when both exist the
        // list is filled twice, cache first.
        val fontPickerRunnable = TemplateHandler(this, 0)
        // Show cached templates first, then refresh them from the API
        val cachedData = templateData
        if (cachedData != null) {
            fontPickerRunnable.invoke(cachedData)
        }
        val retrofit = ApiRequests.retrofit
        if (retrofit != null) {
            val templateApi = retrofit.create(TemplateApi::class.java)
            if (templateApi != null) {
                val templatesCall = templateApi.getTemplates("*/*")
                templatesCall?.enqueue(CallbackHost(fontPickerRunnable))
            }
        }
    }
}
