package app.pageedit

import android.os.Bundle
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pelmezo.PhotoEditorViewModel
import app.ui.pager.PagerCallbackDispatcher
import kotlinx.coroutines.launch
import ui.binding.FragmentPageCropBinding

/**
 * The crop step of the photo editor: one page at a time in a pager, with no-crop, AI and manual
 * crop, rotate and flip. "Next" hands on to [PhotoFilterFragment].
 */
class FilterController : Fragment() {

    val viewModel: PhotoEditorViewModel by ViewModelLazy(
        PhotoEditorViewModel::class,
        { ActivityStoreProvider(this, 0)() as ViewModelStore },
        ActivityFactoryProvider(this),
        { ActivityStoreProvider(this, 1)() as CreationExtras },
    )
    lateinit var binding: FragmentPageCropBinding
    lateinit var pagerAdapter: CropPagerAdapter
    lateinit var pageAdapter: CropPageAdapter
    var cropMode = CropMode.NO_CROP
    var isPaused = false

    /** True while a crop detection runs. */
    val isBusy: Boolean
        get() = viewModel.cropProcessing.value

    /** Opened over another screen (on a back stack) rather than as the activity's first step. */
    fun isStandalone() = parentFragmentManager.backStackEntryCount > 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPageCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pagerAdapter = CropPagerAdapter()
        binding.pager.adapter = pagerAdapter
        binding.pager.registerOnPageChangeCallback(PagerCallbackDispatcher(this, 2))
        pageAdapter = CropPageAdapter { viewModel.pageIndex.value = it }
        binding.pages.adapter = pageAdapter
        binding.pages.layoutManager = LinearLayoutManager(requireContext(), 0, false)
        val buttons = listOf(
            binding.btnAutoCrop, binding.btnApplyAll, binding.btnNext, binding.btnReset, binding.btnBack,
            binding.btnDeletePage, binding.btnRotate, binding.btnFlip, binding.btnNoCrop, binding.btnAiCrop,
        )
        buttons.forEachIndexed { action, button -> button.setOnClickListener(EditorClickListener(this, action)) }
        viewLifecycleOwner.lifecycleScope.launch { collectViewState(this@FilterController) }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    suspend fun collectPages() {
        viewModel.cropStates.collect { pages ->
            pagerAdapter.pages = pages
            pagerAdapter.notifyDataSetChanged()
            pageAdapter.pages = pages
            pageAdapter.notifyDataSetChanged()
            refreshPages()
        }
    }

    suspend fun collectPageIndex() {
        viewModel.pageIndex.collect(PageIndexCollector(this))
    }

    suspend fun collectEvents() {
        viewModel.events.collect(PageEditEventHandler(this))
    }

    suspend fun collectCropState() {
        viewModel.cropProcessing.collect { binding.progress.visibility = if (it) View.VISIBLE else View.GONE }
    }

    /** Shows "n/count" and offers "apply to all" only when there are several pages. */
    fun refreshPages() {
        val count = viewModel.cropStates.value.size
        binding.textPage.text = "${viewModel.pageIndex.value + 1}/$count"
        binding.btnApplyAll.visibility = if (count > 1) View.VISIBLE else View.GONE
        pageAdapter.setSelectedPosition(viewModel.pageIndex.value)
    }

    /** Writes the corners dragged on the current page view into the page's crop; a page shown uncropped (no mask) keeps none. */
    fun syncState() {
        val recyclerView = binding.pager.getChildAt(0) as? RecyclerView ?: return
        val view = pagerAdapter.findPageView(recyclerView, viewModel.pageIndex.value) ?: return
        if (!view.maskVisible) return
        val corners = view.cornersArray ?: return
        viewModel.updateCropRect { it.copy().apply { this.corners = corners } }
    }

    fun setCropMode(mode: CropMode, animate: Boolean) {
        if (animate) TransitionManager.beginDelayedTransition(binding.root)
        cropMode = mode
        binding.btnNoCrop.isSelected = mode == CropMode.NO_CROP
        binding.btnAiCrop.isSelected = mode == CropMode.AI
    }

    fun showApplyDialog(title: Int, message: Int, onApply: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onApply() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    enum class CropMode {
        NO_CROP,
        AI,
        MANUAL
    }
}
