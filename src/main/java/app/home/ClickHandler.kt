/*
 * Routes clicks from many screens through one View.OnClickListener class, where the integer kind
 * picks one branch and that branch casts owner and arg to the types it expects. The branches cover
 * tool tiles on the discover screen, dialog and bottom-sheet buttons, media play and mute toggles,
 * single and multi selection in several adapters, page rotation and removal, comment-sheet actions
 * and watermark rotation buttons. Each instance is built with its kind fixed, so one object always
 * runs the same branch. Several branches change state held by the adapter or sheet they receive
 * and then call back a listener held by that object.
 */
package app.home

import android.app.Dialog
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.VideoView
import annotation.AnnotationCategory
import app.adapter.ColorItemHolder
import app.adapter.FileAdapter
import app.adapter.OptionsAdapter
import app.adapter.PageGridAdapter
import app.adapter.PageNumberViewHolder
import app.adapter.PickerItemHolder
import app.adapter.TextItemHolder
import app.adapter.PageThumbnailAdapter
import app.ads.InterstitialManager
import app.alltools.CallbackDispatcher
import app.callbacks4.MultiCallback
import app.cloud.ui.CloudFileAdapter
import app.comment.CommentController
import app.comment.CommentSheet
import app.comment.TextListener
import app.databinding.ItemToolsColorBinding
import app.databinding.ItemToolsFontBinding
import app.databinding.MainActivityBinding
import app.databinding.ToolsManagePageItemBinding
import filebrowser.FileSpec
import app.model.CommentItem
import app.office.OfficeViewerClickListener
import app.pdf.editor.DocumentCallbacks
import app.pdf.editor.EditorTool
import app.pdf.editor.SignatureStore
import app.sheet.DismissReason
import app.task.TaskRunnable
import app.ui.flow.UiActionConsumer
import app.util.FieldMath
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import app.model.PageItem
import panel.ActionPanel
import review.ReviewListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.pdf.home.WatermarkBaseFragment

/**
 * Shared click listener; [kind] selects which behaviour runs for the given [owner] and [arg].
 */
class ClickHandler(
    val owner: Any?,
    val arg: Any?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * Puts the fragment in owner and the dialog in arg, the order the kind 1 branch casts them in.
     */
    constructor(dialog: Dialog, fragment: DiscoverFragment) : this(fragment, dialog, 1)

    /**
     * No branch checks types before casting, so an owner or arg that does not fit the kind throws
     * ClassCastException on the click, not when the handler is built.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = owner as DiscoverFragment
                val runnable = arg as Runnable
                // Kind 0 does nothing unless the fragment sits in MainActivity; with storage
                // permission the tool's runnable is wrapped in a CallbackDispatcher with code 17
                // and handed to the interstitial manager, and without it only the toolbar is made
                // visible and the tool does not run.
                if (fragment.activity is MainActivity) {
                    val activity: MainActivity = fragment.activity as MainActivity
                    if (activity.hasStoragePermission()) {
                        InterstitialManager.showInterstitial(
                            activity,
                            CallbackDispatcher(
                                fragment,
                                runnable,
                                17,
                            ),
                        )
                    } else {
                        (activity.binding as MainActivityBinding).rlToolbar
                            .visibility = View.VISIBLE
                    }
                }
            }

            1 -> {
                val dialog = arg as Dialog
                val fragment = owner as DiscoverFragment
                App.logEvent("click_button_upgrade_pro")
                // The dialog is dismissed before the purchase screen opens, so it does not stay on
                // screen behind it.
                dialog.dismiss()
                FieldMath.openPurchaseScreen(fragment.requireActivity())
            }

            2 -> {
                val adapter = owner as ActionPanel
                val listener = arg as View.OnClickListener
                // The wrapped listener sees the click first, and only after it returns is the
                // panel given action 1.
                listener.onClick(view)
                adapter.onAction(1)
            }

            // This passes true when the image is hidden (INVISIBLE or GONE)
            // and false when it is shown.
            3 -> (owner as UiActionConsumer).accept((arg as ImageView).visibility != View.VISIBLE)
            4 -> {
                val videoView = owner as VideoView
                val iconView = arg as ImageView
                // The icon's selected state follows playback: selected while playing, cleared
                // while paused.
                if (videoView.isPlaying) {
                    videoView.pause()
                    iconView.isSelected = false
                } else {
                    videoView.start()
                    iconView.isSelected = true
                }
            }

            5 -> {
                val view = owner as ImageView
                val mediaPlayer = arg as MediaPlayer
                // Flips the icon's selected state and sets both channels to match, for example an
                // unselected icon becomes selected and the volume goes from 0.0 to 1.0 on left and
                // right.
                val selected = !view.isSelected
                view.isSelected = selected
                mediaPlayer.setVolume(if (selected) 1.0f else 0.0f, if (selected) 1.0f else 0.0f)
            }

            6 -> {
                val listener = owner as OfficeViewerClickListener
                (arg as BottomSheetDialog).dismiss()
                // The sheet is dismissed before the go-to-page dialog is shown, so the two are not
                // on screen together.
                listener.activity.showGoToPageDialog(listener.activity)
            }

            7 -> {
                val adapter = owner as OptionsAdapter
                // The holder's position is read at click time, so it reflects moves made since the
                // holder was bound.
                val bindingAdapterPosition = (arg as ColorItemHolder).bindingAdapterPosition
                // A click on the item that is already selected changes nothing and does not call
                // the listener; otherwise every bound colour holder is updated so only the clicked
                // one shows as selected, then the listener gets the new position.
                if (adapter.selectedPosition != bindingAdapterPosition) {
                    adapter.selectedPosition = bindingAdapterPosition
                    for (optionViewHolder in adapter.boundHolders) {
                        if (optionViewHolder is ColorItemHolder) {
                            (optionViewHolder.binding as ItemToolsColorBinding).colorView.isSelected =
                                optionViewHolder.bindingAdapterPosition ==
                                        adapter.selectedPosition
                        }
                    }
                    val listener = adapter.selectionListener
                    if (listener != null) {
                        listener.accept(adapter.selectedPosition)
                    }
                }
            }

            8 -> {
                val adapter = owner as FileAdapter
                val spec = arg as FileSpec?
                val map = adapter.selectedKeys
                // Selection is keyed by path, so two specs with the same path count once. Mode 1
                // toggles the path in or out, mode 0 keeps only the clicked spec, and any other
                // mode leaves the map alone but still refreshes the views and reports the count;
                // for example, two selected in mode 1 plus a click on one of them reports 1.
                if (adapter.selectionMode == 1) {
                    if (spec != null && map.containsKey(spec.path)) {
                        map.remove(spec.path)
                    } else {
                        map[spec!!.path] = spec
                    }
                }
                if (adapter.selectionMode == 0) {
                    map.clear()
                    map[spec!!.path] = spec
                }
                adapter.updateSelectionViews()
                val callback = adapter.selectionCallback
                if (callback != null) {
                    callback.accept(map.size)
                }
            }

            9 -> {
                val adapter = owner as OptionsAdapter
                val bindingAdapterPosition = (arg as TextItemHolder).bindingAdapterPosition
                // Works like kind 7 but for font items, marking the action button of the clicked
                // holder as selected.
                if (adapter.selectedPosition != bindingAdapterPosition) {
                    adapter.selectedPosition = bindingAdapterPosition
                    for (optionViewHolder in adapter.boundHolders) {
                        if (optionViewHolder is TextItemHolder) {
                            (optionViewHolder.binding as ItemToolsFontBinding).actionButton.isSelected =
                                optionViewHolder.bindingAdapterPosition == adapter.selectedPosition
                        }
                    }
                    val listener = adapter.selectionListener
                    if (listener != null) {
                        listener.accept(adapter.selectedPosition)
                    }
                }
            }

            // Removes the clicked page item from the thumbnail adapter.
            10 -> (owner as PageThumbnailAdapter).remove(arg as PageItem)
            11 -> {
                val holder = owner as PickerItemHolder
                val item = arg as PageItem
                // The rotation grows by 90 on every click with no wrap, so 270 becomes 360, and
                // the thumbnail's rotation is set to the new value.
                item.rotation += 90
                (holder.binding as ToolsManagePageItemBinding).thumbnailView.rotation = item.rotation.toFloat()
            }

            12 -> {
                val cloudFileAdapter = owner as CloudFileAdapter
                val spec = arg as FileSpec
                // Removes the clicked cloud file from its adapter.
                cloudFileAdapter.remove(spec)
            }

            13 -> {
                val adapter = owner as PageGridAdapter
                val bindingAdapterPosition = (arg as PageNumberViewHolder).bindingAdapterPosition
                val set = adapter.selectedPositions
                // Same selection scheme as kind 8 but on adapter positions: mode 1 toggles the
                // position, mode 0 keeps only it, and the listener gets the set's size afterwards.
                if (adapter.mode == 1) {
                    if (set.contains(bindingAdapterPosition)) {
                        set.remove(Integer.valueOf(bindingAdapterPosition))
                    } else {
                        set.add(bindingAdapterPosition)
                    }
                }
                if (adapter.mode == 0) {
                    set.clear()
                    set.add(bindingAdapterPosition)
                }
                adapter.refreshSelection()
                val listener = adapter.selectionListener
                if (listener != null) {
                    listener.accept(set.size)
                }
            }

            14 -> {
                val sheet = owner as CommentSheet
                val listener = arg as TextListener?
                val input = sheet.owner as EditText
                listener?.onTextChanged(
                    input.text?.toString() ?: ""
                )
            }

            15 -> {
                val sheet = owner as CommentSheet
                val item = arg as CommentItem
                // The page jump runs only when the controller has a host and the activity has a
                // pager view, but showGroup runs for the comment whenever the sheet has an owner.
                val holder = sheet.owner as ReviewListener?
                if (holder != null) {
                    val controller = holder.controller
                    val callbacks = controller.host
                    if (callbacks != null) {
                        val index = item.pageIndex
                        val activity = (callbacks as DocumentCallbacks).activity
                        activity.pagerView?.let {
                            // The current index is pushed onto backStack before the pager jumps to
                            // the comment's page.
                            it.backStack.push(it.displayedViewIndex)
                            activity.pagerView!!.setDisplayedViewIndex(index)
                        }
                    }
                    controller.showGroup(item)
                }
            }

            16 -> {
                val sheet = owner as CommentSheet
                val bitmap = arg as Bitmap
                // The current tool is committed first, then the stamp is staged only if a host
                // exists; the hint is shown whether or not it was staged.
                val controller = sheet.owner as MultiCallback?
                if (controller != null) {
                    val callbacks = controller.target as CommentController
                    callbacks.finishTool(DismissReason.COMMIT, null)
                    val host = callbacks.host
                    if (host != null) {
                        val listener = TaskRunnable(controller, 27)
                        val documentCallbacks = host as DocumentCallbacks
                        val category: AnnotationCategory? = AnnotationCategory.COMMENT
                        // Stage the stamp bitmap, then let the viewer place it as a signature
                        SignatureStore.reset()
                        // Fields are set only after reset, so no value from an earlier signature
                        // carries over; the bitmap is offset 160 on x and 0 on y, and the
                        // TaskRunnable with code 27 is stored to run when placement is done.
                        SignatureStore.active = true
                        SignatureStore.bitmap = bitmap
                        SignatureStore.offsetX = 160.0f
                        SignatureStore.offsetY = 0.0f
                        SignatureStore.mode = category ?: AnnotationCategory.NONE
                        SignatureStore.onDone = listener
                        // The tool mode is switched last, after SignatureStore is fully filled in
                        // for the placement step.
                        documentCallbacks.activity.setToolMode(EditorTool.VirtualSignature)
                    }
                    callbacks.showHint(R.string.chrome_comment_place_stamp)
                }
            }

            else -> {
                // Every kind above 16 or below 0 lands here; the button id chooses rotation 0, 1
                // or 2 for the given views, and any other id does nothing.
                val fragment = owner as WatermarkBaseFragment<*, *>
                val linesArray = arg as Array<View>
                val id = view.id
                if (id == R.id.btnRotateNone) fragment.setRotation(
                    0,
                    *linesArray
                ) else if (id == R.id.btnRotateTlBr) fragment.setRotation(
                    1,
                    *linesArray
                ) else if (id == R.id.btnRotateTrBl) fragment.setRotation(2, *linesArray)
            }
        }
    }
}
