package app.pageedit

import app.pageedit.FilterController.CropMode
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for the current page-index flow.
 *
 * Keeps the ViewPager2 in sync with the VM (unless the fragment is paused),
 * refreshes the pages and applies the crop mode of the selected page.
 */
internal class PageIndexCollector(
    private val fragment: FilterController,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Skip the jump while paused or already on the page; false jumps without a smooth-scroll
        // animation.
        if (!fragment.isPaused && fragment.binding.pager.currentItem != value) {
            fragment.binding.pager.setCurrentItem(value, false)
        }
        fragment.refreshPages()
        // Pick the crop mode from the selected page's crop, if there is one.
        val crop = fragment.viewModel.cropStates.value.getOrNull(value) ?: return
        fragment.setCropMode(
            mode = when {
                // Order matters: a crop without corners is NO_CROP even if it has detected points, and
                // AI needs both.
                crop.corners == null -> CropMode.NO_CROP
                crop.detectedPoints != null -> CropMode.AI
                else -> CropMode.MANUAL
            },
            animate = false,
        )
    }
}
