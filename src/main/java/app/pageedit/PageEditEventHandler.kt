/*
 * Collects one-shot page-edit events and acts on each by kind: corner events copy the current
 * page's crop corners into the pager adapter and redraw that page, the crop-dialog event confirms
 * before entering edit mode for its page, and the rest show a toast.
 */
package app.pageedit

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.Toast
import app.pelmezo.PelmeZoEvent
import app.pelmezo.ApplyAllEvent
import app.pelmezo.CannotDeleteLastPageEvent
import app.pelmezo.CropDialogEvent
import app.pelmezo.CropError
import app.pelmezo.PageDeletedEvent
import app.pelmezo.PageEditEvent
import ui.binding.MultiLayoutBinding
import app.pageedit.FilterController.CropMode
import com.briteto.pdfreader.pdfviewer.R
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles the one-shot page-edit events.
 */
internal class PageEditEventHandler(
    private val fragment: FilterController,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The collector accepts Any, so a value that is not a PageEditEvent throws
        // ClassCastException here.
        val event = value as PageEditEvent
        // Read once per event, so both the crop lookup and the notified position use the same
        // index.
        val pageIndex = fragment.viewModel.pageIndex.value
        // Adapter notifications go to the same pageIndex that crops are read at, paused or not.
        val targetPager = pageIndex

        when (event) {
            is PelmeZoEvent -> {
                // getOrNull gives null when the index is negative or past the list end, which
                // clears the adapter's corners.
                val crop = fragment.viewModel.cropStates.value.getOrNull(pageIndex)
                val newCorners = crop?.corners
                fragment.pagerAdapter.cropCorners = newCorners
                // Corners are set even when the index is out of range; e.g. itemCount 3 and
                // pageIndex 3 skip only the notification.
                if (targetPager in 0 until fragment.pagerAdapter.itemCount) {
                    // The payload requests a partial rebind rather than a full one.
                    fragment.pagerAdapter.notifyItemChanged(targetPager, "payload_corners")
                }
                if (newCorners != null) {
                    // Null corners leave the current crop mode unchanged.
                    fragment.setCropMode(CropMode.AI, animate = true)
                }
            }

            is ApplyAllEvent -> {
                // Apply to all: switch to AI mode and refresh the current page's corners.
                fragment.setCropMode(CropMode.AI, animate = true)
                val crop = fragment.viewModel.cropStates.value.getOrNull(pageIndex)
                val newCorners = crop?.corners
                fragment.pagerAdapter.cropCorners = newCorners
                // Same bounds rule as PelmeZoEvent; the mode is set to AI whether or not corners
                // exist.
                if (targetPager in 0 until fragment.pagerAdapter.itemCount) {
                    fragment.pagerAdapter.notifyItemChanged(targetPager, "payload_corners")
                }
                Toast.makeText(fragment.requireContext(), R.string.pe_apply_to_all, Toast.LENGTH_SHORT).show()
            }

            is CropDialogEvent -> {
                // Captured now so the confirm click targets the event's page, not the page that is
                // current when clicked.
                val targetPageIndex = event.pageIndex
                val dialog = Dialog(fragment.requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val dialogBinding = MultiLayoutBinding.inflateDeletePage(fragment.layoutInflater)
                // The cast throws if the inflated root is not a MaterialCardView.
                dialog.setContentView(dialogBinding.root as MaterialCardView)
                dialogBinding.first.setOnClickListener { dialog.dismiss() }
                // Confirm dismisses first, then asks the view model to enter edit mode; the other
                // button only dismisses.
                dialogBinding.second.setOnClickListener {
                    dialog.dismiss()
                    fragment.viewModel.setAiTargetPageAndEnterEditMode(targetPageIndex)
                }
                dialog.show()
            }

            is PageDeletedEvent -> Toast.makeText(
                fragment.requireContext(),
                R.string.pe_page_deleted,
                Toast.LENGTH_SHORT
            ).show()

            is CannotDeleteLastPageEvent -> Toast.makeText(
                fragment.requireContext(),
                R.string.pe_cannot_delete_last_page,
                Toast.LENGTH_SHORT
            ).show()

            is CropError -> {
                // Shows the error's own message rather than a string resource.
                Toast.makeText(fragment.requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
