package app.home

import android.app.Dialog
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import api.TemplateApi
import app.actions.BaseFileFragment
import app.actions.ProgressTask
import app.auth.ApiRequests
import app.callbacks5.CallbackHost
import app.databinding.DiscoverFragmentBinding
import app.filelist.HomeListAdapter
import cache.AiFeatureHelper
import com.briteto.pdfreader.pdfviewer.R
import com.facebook.appevents.g_2
import picker.DocumentPickHandle
import viewmodels.DiscoverViewModel

class DiscoverFragment :
    BaseFileFragment<DiscoverFragmentBinding, DiscoverViewModel>() {
    lateinit var categoryAdapter: HomeListAdapter
    /**
     * Every tile uses kind 0 with its own BitmapRenderer2 variant as the runnable, so each tool
     * runs only behind the storage-permission check.
     */
    val items = ArrayList<Any?>()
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
        // The picker helper is created in onCreate, before the views are set up.
        pickerHelper = DocumentPickHandle(this)
    }

    override fun loadData() {
        g_2.T(binding.mergePdfTile, ClickHandler(this, BitmapRenderer2(this, 0), 0))
        g_2.T(binding.splitPdfTile, ClickHandler(this, BitmapRenderer2(this, 4), 0))
        g_2.T(binding.managePageTile, ClickHandler(this, BitmapRenderer2(this, 5), 0))
        g_2.T(binding.extractPageTile, ClickHandler(this, BitmapRenderer2(this, 6), 0))
        g_2.T(binding.addWatermarkTile, ClickHandler(this, BitmapRenderer2(this, 7), 0))
        g_2.T(
            binding.addPageNumberTile,
            ClickHandler(
                this,
                BitmapRenderer2(this, 8),
                0
            )
        )
        g_2.T(binding.signPdfTile, ClickHandler(this, BitmapRenderer2(this, 9), 0))
        g_2.T(binding.translateTile, ClickHandler(this, BitmapRenderer2(this, 10), 0))
        g_2.T(binding.summarizeTile, ClickHandler(this, BitmapRenderer2(this, 11), 0))
        g_2.T(binding.compressTile, ClickHandler(this, BitmapRenderer2(this, 1), 0))
        g_2.T(binding.allToolsTile, ClickHandler(this, BitmapRenderer2(this, 2), 0))
        binding.templatesList.layoutManager =
            GridLayoutManager(requireContext(), 2)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so categories scroll sideways while
        // templates sit in a 2-column grid.
        binding.categoryTemplatesList.layoutManager =
            LinearLayoutManager(
                requireContext(),
                0,
                false
            )
    }

    override fun setupViews() {
        // This throws IllegalStateException if the fragment is not attached, before any template
        // work starts.
        requireContext()
        val fontPickerRunnable = FontPickSheetRunnable(this, 0)
        // Show cached templates first, then refresh them from the API
        val cachedData = AiFeatureHelper.templateData
        if (cachedData != null) {
            // The same runnable handles both the cached data and the API result. If retrofit is
            // null, only cached templates are shown.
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
