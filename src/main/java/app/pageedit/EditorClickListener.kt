/*
 * Handles clicks for the page editor's crop screen, with the branch picked by the `action` code
 * fixed when the listener is built. Each branch works through `fragment` and its `viewModel`.
 * State edits never change an entry in place: they copy the `cropStates` list, replace the
 * affected entries with `copy()`s and assign the new list back. The rotate and flip actions change
 * the visible page view first, then record the result in the state at `pageIndex`. Any code
 * outside 0..8 falls through to the detection branch at the end.
 */
package app.pageedit

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.crop.CropInfo
import app.pelmezo.PelmeZoEvent
import app.pelmezo.CropDialogEvent
import app.photoeditor.PhotoEditorBaseActivity
import app.pdf.editor.SwitchFunction
import app.pageedit.FilterController.CropMode
import com.briteto.pdfreader.pdfviewer.R
import kotlinx.coroutines.launch

/**
 * `action` is only read in onClick, so one instance always performs the same action.
 */
class EditorClickListener(
    val fragment: FilterController,
    val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
                // Action 0 applies the crop at once, without a confirmation dialog.
                0 -> {
                    fragment.viewModel.applyCrop()
                }
                // Action 1 depends on the crop mode: NO_CROP and AI only flatten once the dialog's
                // callback runs, while MANUAL copies the current page's settings to all pages
                // immediately.
                1 -> {
                    when (fragment.cropMode) {
                        CropMode.NO_CROP -> {
                            fragment.showApplyDialog(
                                R.string.pe_apply_no_crop_title,
                                R.string.pe_apply_no_crop_message
                            ) {
                                // The two confirmation paths differ only in their strings and in
                                // passing 0 here versus 1 in the AI case.
                                fragment.viewModel.flatten(0)
                            }
                        }

                        CropMode.AI -> {
                            fragment.showApplyDialog(
                                R.string.pe_apply_ai_crop_title,
                                R.string.pe_apply_ai_crop_message
                            ) {
                                fragment.viewModel.flatten(1)
                            }
                        }

                        CropMode.MANUAL -> {
                            // Called before `cropStates` is read, so anything syncState writes is
                            // included in what gets copied.
                            fragment.syncState()
                            val viewModel = fragment.viewModel
                            viewModel.cropStates.run {
                                // getOrNull returns null for an out-of-range `pageIndex`; the
                                // states then stay as they are, but the toast below is still
                                // shown.
                                val crop = value.getOrNull(viewModel.pageIndex.value)
                                if (crop != null) {
                                    // Copy the current page's crop settings onto every page
                                    val newStates = value.map {
                                        // `copyOf` gives each page its own corner and detected-point
                                        // arrays, so a later edit on one page cannot change the
                                        // others.
                                        it.copy().apply {
                                            corners = crop.corners?.copyOf()
                                            detectedPoints = crop.detectedPoints?.copyOf()
                                            rotation = crop.rotation
                                            flipX = crop.flipX
                                        }
                                    }
                                    // The current page is copied too, so every entry ends up with
                                    // the same corners, detected points, rotation and flipX.
                                    value = newStates
                                }
                            }
                            Toast.makeText(
                                fragment.requireContext(),
                                R.string.pe_apply_to_all,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }

                // Action 2 calls syncState before leaving. A standalone editor pops itself off the
                // back stack; otherwise PhotoFilterFragment replaces the contents of
                // `fragment_container`.
                2 -> {
                    fragment.syncState()
                    if (fragment.isStandalone()) {
                        fragment.parentFragmentManager.popBackStack()
                    } else {
                        (fragment.requireActivity() as PhotoEditorBaseActivity).supportFragmentManager.beginTransaction().apply {
                            replace(
                                R.id.fragment_container,
                                PhotoFilterFragment(),
                                null
                            )
                            commit()
                        }
                    }
                }

                3 -> {
                    fragment.viewModel.resetCrop()
                }

                4 -> {
                    // Going through the dispatcher means any registered back callbacks run, just
                    // as they would for a system back press.
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }

                5 -> {
                    // Action 5 sends an event that carries the current page index.
                    fragment.viewModel.sendEvent(CropDialogEvent(fragment.viewModel.pageIndex.value))
                }

                6 -> {
                    val container = fragment.binding.pager
                    // If the pager's first child is not a RecyclerView, or no page view is found
                    // below, the click has no effect.
                    val recyclerView = container.getChildAt(0) as? RecyclerView
                    if (recyclerView != null) {
                        val index =
                            if (fragment.isStandalone()) 0 else fragment.viewModel.pageIndex.value
                        val pageView = fragment.pagerAdapter.findPageView(recyclerView, index)
                        if (pageView != null) {
                            // Each click subtracts 90 from the view's angle. Starting from 0, four
                            // clicks give -360, which the normalization below maps to 0; -450
                            // gives -450 % 360 = -90, then (-90 + 360) % 360 = 270.
                            pageView.rotationAngle -= 90f
                            val viewModel = fragment.viewModel
                            // Normalize the angle to 0..359
                            val degrees =
                                ((pageView.rotationAngle.toInt() % 360) + 360) % 360
                            viewModel.cropStates.run {
                                // The view is found by `pageIndex` (or 0 when standalone); the state is
                                // written at `pageIndex`. An out-of-range index leaves the states
                                // unchanged.
                                val position = viewModel.pageIndex.value
                                val newStates = value.toMutableList()
                                if (position >= 0 && position < newStates.size) {
                                    newStates[position] = newStates[position].copy().apply {
                                        rotation = degrees
                                    }
                                    value = newStates
                                }
                            }
                        }
                    }
                }

                7 -> {
                    val container = fragment.binding.pager
                    val recyclerView = container.getChildAt(0) as? RecyclerView
                    if (recyclerView != null) {
                        val index =
                            if (fragment.isStandalone()) 0 else fragment.viewModel.pageIndex.value
                        val pageView = fragment.pagerAdapter.findPageView(recyclerView, index)
                        if (pageView != null) {
                            // setFlipX gets the negation of `fitted`.
                            val matrix = pageView.transform
                            pageView.setFlipX(!matrix.fitted)
                            val viewModel = fragment.viewModel
                            // `flipped` is read from the transform after setFlipX, so the saved
                            // flag is whatever the transform reports at that point.
                            val flipped = matrix.fitted
                            viewModel.cropStates.run {
                                val position = viewModel.pageIndex.value
                                val newStates = value.toMutableList()
                                if (position >= 0 && position < newStates.size) {
                                    newStates[position] = newStates[position].copy().apply {
                                        flipX = flipped
                                    }
                                    value = newStates
                                }
                            }
                        }
                    }
                }

                // Action 8 clears the corners of the current page only. The event and the switch
                // to NO_CROP still happen when the index is out of range.
                8 -> {
                    val viewModel = fragment.viewModel
                    viewModel.cropStates.run {
                        val index = viewModel.pageIndex.value
                        val newStates = value.toMutableList()
                        if (index >= 0 && index < newStates.size) {
                            newStates[index] = newStates[index].copy().apply {
                                corners = null
                            }
                            value = newStates
                        }
                    }
                    viewModel.sendEvent(PelmeZoEvent)
                    fragment.setCropMode(CropMode.NO_CROP, true)
                }

                else -> {
                    // Any other action, including negative codes, works on the current page's
                    // crop; if there is none, nothing happens.
                    val viewModel = fragment.viewModel
                    viewModel.cropStates.run {
                        val crop = value.getOrNull(viewModel.pageIndex.value)
                        if (crop != null) {
                            // Existing detected points mean a result is already present, so only
                            // `SwitchFunction(9)` and `PelmeZoEvent` are sent. Otherwise detection
                            // runs in `viewModelScope` and is cancelled if the view model is
                            // cleared.
                            if (crop.detectedPoints != null) {
                                // The result of `SwitchFunction(9)` must be a CropInfo, or the
                                // cast throws ClassCastException.
                                viewModel.updateCropRect { SwitchFunction(9)(it) as CropInfo }
                                viewModel.sendEvent(PelmeZoEvent)
                            } else {
                                viewModel.viewModelScope.launch {
                                    viewModel.detectPelmeZo(crop)
                                }
                            }
                        }
                    }
                }
            }
    }
}
