/*
 * Inflates a page-edit screen, binds its views by hand into a MainScreenBinding and keeps a page
 * pager and a horizontal filter list in step with the activity-scoped PhotoEditorViewModel. Data
 * flows one way: cropStates emissions replace the pager's pages, and pageIndex emissions refresh
 * the page counter, the navigation buttons and the filter selection. The binding exists only
 * between a successful onCreateView and onDestroyView, and both adapters are created in
 * onViewCreated, so the collectors and the other methods depend on that order. setAdjustMode reads
 * the current page's colour factors back into the slider, and showAdjustValue prints the slider
 * value.
 */
package app.pageedit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.pelmezo.PhotoEditorViewModel
import app.actions.ActionCallback
import app.scanner.ui.ImageFilterAdapter
import app.ui.pager.PagerCallbackDispatcher
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.slider.Slider
import com.google.android.material.textview.MaterialTextView
import kotlinx.coroutines.launch
import ui.binding.MainScreenBinding

class PhotoFilterFragment : Fragment() {

    /**
     * Obtained through activityViewModels, so this fragment shares one instance with the hosting
     * activity and any other fragment that requests it the same way.
     */
    val viewModel: PhotoEditorViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated before the collectors start; the collectors and setAdjustMode
     * assume it is already set.
     */
    lateinit var pagerAdapter: CropPagerAdapter
    /**
     * Changed only through setAdjustMode, which also updates the button selection; the initial
     * BRIGHTNESS value selects no button until setAdjustMode is first called.
     */
    var adjustMode = AdjustMode.BRIGHTNESS
        private set
    /**
     * Created in onViewCreated, so calling syncFilterAdapter or onDestroyView before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterAdapter: ImageFilterAdapter
    /**
     * Non-null only from a successful onCreateView until onDestroyView; every binding!! below
     * throws outside that window.
     */
    var binding: MainScreenBinding? = null

    /**
     * An out-of-range position returns without any change. Example: items [A, B, C],
     * selectedPosition 0 and the page's filterType C give index 2, so rows 0 and 2 are redrawn.
     */
    fun syncFilterAdapter(position: Int) {
        val page = viewModel.cropStates.value.getOrNull(position) ?: return
        val adapter = filterAdapter
        val uri = page.uri
        // A new source image invalidates all cached filter previews
        if (uri != adapter.pickedImage) {
            adapter.pickedImage = uri
            adapter.payload = null
            (adapter.filterBitmaps as MutableMap<*, *>).clear()
            // The whole item range is notified so that every preview row redraws from the new
            // image.
            adapter.notifyItemRangeChanged(0, (adapter.items as List<*>).size)
        }
        val selectionAdapter = filterAdapter
        // A filterType that is not among the items yields -1, and the current selection is left as
        // it is.
        val index = (selectionAdapter.items as List<*>).indexOf(page.filterType)
        if (index != -1) {
            val previous = selectionAdapter.selectedPosition
            if (index != previous) {
                selectionAdapter.selectedPosition = index
                // Both rows are notified, so the old row loses its highlight and the new row gains
                // it.
                selectionAdapter.notifyItemChanged(previous)
                selectionAdapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * Each child view is looked up in a fixed order. The first missing view aborts the run block
     * and falls through to the exception, so the fragment never returns a partly bound view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_photo_filter, container, false)
        // Tracks the view being looked up so a missing one can be reported by name
        var missingId = R.id.app_bar
        // return@run leaves only this block, and only a complete set of views reaches return root.
        run {
            // app_bar is required to exist but is not passed to the binding; preview_container
            // below is treated the same way.
            if (ViewBindings.findChildViewById<AppBarLayout>(view, missingId) == null) return@run
            missingId = R.id.bottom_bar
            val bottomBar = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.bottom_bar_container
            val bottomBarContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.bottom_controls
            val bottomControls = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_adjust
            val btnAdjust = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_apply_to_all
            val btnApplyToAll = ViewBindings.findChildViewById<MaterialCheckBox>(view, missingId) ?: return@run
            missingId = R.id.btn_brightness
            val btnBrightness = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_cancel
            val btnCancel = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@run
            missingId = R.id.btn_contrast
            val btnContrast = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_crop_page
            val btnCropPage = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_delete_page
            val btnDeletePage = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_filter_apply_to_all
            val btnFilterApplyToAll = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_flip
            val btnFlip = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_next
            val btnNext = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_next_page
            val btnNextPage = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@run
            missingId = R.id.btn_prev_page
            val btnPrevPage = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@run
            missingId = R.id.btn_rotate
            val btnRotate = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.btn_saturation
            val btnSaturation = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.btn_submit
            val btnSubmit = ViewBindings.findChildViewById<AppCompatImageButton>(view, missingId) ?: return@run
            missingId = R.id.btn_warmth
            val btnWarmth = ViewBindings.findChildViewById<MaterialButton>(view, missingId) ?: return@run
            missingId = R.id.filter_panel
            val filterPanel = ViewBindings.findChildViewById<LinearLayout>(view, missingId) ?: return@run
            missingId = R.id.page_indicator_container
            val pageIndicatorContainer = ViewBindings.findChildViewById<FrameLayout>(view, missingId) ?: return@run
            missingId = R.id.preview_container
            if (ViewBindings.findChildViewById<LinearLayout>(view, missingId) == null) return@run
            missingId = R.id.rv_filters
            val rvFilters = ViewBindings.findChildViewById<RecyclerView>(view, missingId) ?: return@run
            missingId = R.id.slider_adjust
            val sliderAdjust = ViewBindings.findChildViewById<Slider>(view, missingId) ?: return@run
            // This id comes from the mu.bruno.lib resource class rather than the app's own.
            missingId = mu.bruno.lib.R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<MaterialToolbar>(view, missingId) ?: return@run
            missingId = R.id.tv_adjust_value
            val tvAdjustValue = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@run
            missingId = R.id.tv_page_indicator
            val tvPageIndicator = ViewBindings.findChildViewById<MaterialTextView>(view, missingId) ?: return@run
            missingId = R.id.view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, missingId) ?: return@run
            // The cast requires the layout root to be a ConstraintLayout; any other root throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = MainScreenBinding(
                root,
                bottomBar, bottomBarContainer, bottomControls, btnAdjust, btnApplyToAll,
                btnBrightness, btnCancel, btnContrast, btnCropPage,
                btnDeletePage, btnFilterApplyToAll, btnFlip, btnNext,
                btnNextPage, btnPrevPage, btnRotate, btnSaturation,
                btnSubmit, btnWarmth, filterPanel, pageIndicatorContainer,
                rvFilters, sliderAdjust, toolbar, tvAdjustValue, tvPageIndicator,
                viewPager
            )
            return root
        }
        // getResourceName turns the id of the last view looked up into its full resource name for
        // the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Drops the filter adapter's cached bitmaps and payload, because the adapter field outlives
     * the view. Nulling binding makes any later binding!! fail at once.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        filterAdapter.apply {
            (filterBitmaps as MutableMap<*, *>).clear()
            payload = null
        }
        binding = null
    }
    /**
     * The order matters here. pagerAdapter and filterAdapter are assigned before the coroutines
     * below start, because the collectors use both.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        (binding!!.toolbar as MaterialToolbar).setNavigationOnClickListener(
            PhotoFilterClickListener(this, 13))
        (binding!!.btnStatus as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 14))
        (binding!!.btnTts as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 15))
        this.pagerAdapter = CropPagerAdapter()
        (binding!!.viewPager as ViewPager2).setAdapter(this.pagerAdapter)
        (binding!!.viewPager as ViewPager2).setOffscreenPageLimit(1)
        // ViewPager2's first child is its internal RecyclerView. With its item animator removed,
        // notifyDataSetChanged swaps pages without animation.
        val first = (binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView
        first?.setItemAnimator(null)
        (binding!!.viewPager as ViewPager2).registerOnPageChangeCallback(PagerCallbackDispatcher(this, 3))

        (binding!!.nav2 as AppCompatImageButton).setOnClickListener(
            PhotoFilterClickListener(this, 0))
        (binding!!.nav as AppCompatImageButton).setOnClickListener(
            PhotoFilterClickListener(this, 1))
        binding!!.aiLayout.setVisibility(View.VISIBLE)
        (binding!!.adsDummy as LinearLayout).setVisibility(View.GONE)
        // Each listener here gets this fragment and an integer code.
        val adapter = ImageFilterAdapter(ActionCallback(this, 15))
        this.filterAdapter = adapter
        val listView = binding!!.rvTest as RecyclerView
        listView.setAdapter(this.filterAdapter)
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the list is not reversed.
        listView.setLayoutManager(LinearLayoutManager(this.requireContext(), 0, false))
        listView.setItemAnimator(null)
        (binding!!.nav2Background as LinearLayout).setOnClickListener(PhotoFilterClickListener(this, 8))
        binding!!.llBottom.setOnClickListener(PhotoFilterClickListener(this, 9))
        binding!!.adsTitleContainer.setOnClickListener(PhotoFilterClickListener(this, 10))
        (binding!!.btnVoice as MaterialButton).setOnClickListener(PhotoFilterClickListener(this, 11))
        (binding!!.llPage as MaterialButton).setOnClickListener(PhotoFilterClickListener(this, 12))
        (binding!!.btnStart as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 2))
        (binding!!.btnEdit as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 3))
        (binding!!.naviBackground as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 4))
        (binding!!.pagesOfPreview as MaterialButton).setOnClickListener(
            PhotoFilterClickListener(this, 5))
        (binding!!.seekbar as Slider).addOnChangeListener(SliderChangeListener(this))
        (binding!!.btnHome as AppCompatImageButton).setOnClickListener(
            PhotoFilterClickListener(this, 6))
        (binding!!.pagesOfPages as AppCompatImageButton).setOnClickListener(
            PhotoFilterClickListener(this, 7))
        // The pages go to the pager, as the crop step hands them on to its own.
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces the page list wholesale, and notifyDataSetChanged rebinds
            // every page. The collection is cancelled with the view lifecycle scope, so binding is
            // non-null while it runs.
            viewModel.cropStates.collect { pages ->
                pagerAdapter.pages = pages
                pagerAdapter.notifyDataSetChanged()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // On every page index, the counter and navigation state are refreshed first, then the
            // filter list is matched to that page.
            viewModel.pageIndex.collect { index ->
                updatePageIndicator()
                syncFilterAdapter(index)
            }
        }
    }

    /**
     * Example: 3 pages at index 0 show "1/3", disable nav2 at alpha 0.3 and enable nav. With 1
     * page, the text is "1/1" and both buttons and parentSlideLayout are disabled and dimmed. With
     * 0 pages, the text reads "1/0".
     */
    fun updatePageIndicator() {
        val pageCount = viewModel.cropStates.value.size
        val index = viewModel.pageIndex.value
        // Despite its name, this is also true for exactly one page.
        val isEmpty = pageCount <= 1
        (binding!!.tvPremium as MaterialTextView).text = "${index + 1}/$pageCount"
        binding!!.parentSlideLayout.alpha = if (isEmpty) 0.38f else 1.0f
        binding!!.parentSlideLayout.isEnabled = !isEmpty
        (binding!!.nav2 as AppCompatImageButton).apply {
            isEnabled = !isEmpty && index > 0
            // Alpha follows the enabled state just computed, so the state and the dimming cannot
            // disagree.
            alpha = if (isEnabled) 1.0f else 0.3f
        }
        (binding!!.nav as AppCompatImageButton).apply {
            isEnabled = !isEmpty && index < pageCount - 1
            alpha = if (isEnabled) 1.0f else 0.3f
        }
    }

    /**
     * Restores the editing controls. btnTts appears only when more than one page exists.
     */
    fun showEditor() {
        (binding!!.adsDummy as LinearLayout).visibility = View.GONE
        binding!!.aiLayout.setVisibility(View.VISIBLE)
        (binding!!.viewPager as ViewPager2).isUserInputEnabled = true
        binding!!.parentSlideLayout.visibility = View.VISIBLE
        (binding!!.btnStatus as MaterialButton).visibility = View.VISIBLE
        (binding!!.btnTts as MaterialButton).visibility =
            if (viewModel.cropStates.value.size > 1) View.VISIBLE else View.GONE
    }

    /**
     * The mode and the button selection change first. If the current page's view is not found, the
     * method returns early and leaves the slider as it was.
     */
    fun setAdjustMode(mode: AdjustMode) {
        this.adjustMode = mode
        (binding!!.btnStart as MaterialButton).setSelected(mode == AdjustMode.CONTRAST)
        (binding!!.btnEdit as MaterialButton).setSelected(mode == AdjustMode.BRIGHTNESS)
        (binding!!.naviBackground as MaterialButton).setSelected(mode == AdjustMode.SATURATION)
        (binding!!.pagesOfPreview as MaterialButton).setSelected(mode == AdjustMode.WARMTH)
        val recycler = (binding!!.viewPager as ViewPager2).getChildAt(0) as? RecyclerView
        recycler?.let { recyclerView ->
            val holder = pagerAdapter.findPageView(
                recyclerView,
                viewModel.pageIndex.value
            ) ?: return
            // Image factors are centred on 1.0; the slider shows them as -100..100
            val currentAdjust = when (mode) {
                // Example: a contrast of 2.5 gives 150, which is clamped to 100. A brightness of
                // 1.25 gives 25.
                AdjustMode.CONTRAST -> ((holder.contrast - 1.0f) * 100.0f).coerceIn(-100.0f, 100.0f)
                AdjustMode.BRIGHTNESS -> ((holder.brightness - 1.0f) * 100.0f).coerceIn(-100.0f, 100.0f)
                AdjustMode.SATURATION -> ((holder.saturation - 1.0f) * 100.0f).coerceIn(-100.0f, 100.0f)
                AdjustMode.WARMTH -> ((holder.warmth - 1.0f) * 100.0f).coerceIn(-100.0f, 100.0f)
            }
            val clampedAdjust = currentAdjust.coerceIn(-100f, 100f)
            (binding!!.seekbar as Slider).value = clampedAdjust
            // The slider value is read back and truncated with toInt, so a factor of 1.257 is
            // shown as 25.
            this.showAdjustValue((binding!!.seekbar as Slider).value.toInt())
        }
    }

    /**
     * Positive values get a plus sign, while zero and negative values print as they are: 25 gives
     * "+25", 0 gives "0" and -7 gives "-7".
     */
    fun showAdjustValue(value: Int) {
        (binding!!.toolbarTitle as MaterialTextView).text =
            if (value > 0) "+$value" else value.toString()
    }


    /**
     * Each constant selects one of four buttons and one of the page view's four factors in
     * setAdjustMode.
     */
    enum class AdjustMode {
        CONTRAST,
        BRIGHTNESS,
        SATURATION,
        WARMTH
    }
}
