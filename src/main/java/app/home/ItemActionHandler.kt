/*
 * Routes the all-files list callbacks by the `kind` number fixed at construction and casts the
 * incoming value to the type that kind expects. Kind 0 parses a "flag + path" string into the
 * adapter's favorite state. Kinds 1 and 2 handle a tapped folder and a favorite toggle. Every
 * other kind opens a panel or dialog for a row or header. Each branch reads and writes state on
 * the shared AllFilesFragment, such as its adapter, view model, date format and `lastRefreshTime`,
 * and wires buttons to selector-numbered listeners such as ItemClickListener and
 * ActionClickListener.
 */
package app.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.FileListUtils


import app.databinding.FileItemBinding
import app.databinding.SortDialogBindingBase
import app.filelist.ClickDelegate
import app.filelist.FavoriteViewModel
import app.filelist.OverlayPanel
import app.filelist.bindDismissToLifecycle
import app.photoeditor.DialogDismissListener

import documents.DocumentUtils

import com.bririzo.tools.ai.adapter.ActionClickListener
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity

import ui.binding.MultiLayoutBinding

import pdf.files.DocumentItem
import pdf.files.FolderItem
import pdf.files.HeaderAction
import pdf.files.HeaderItem
import pdf.files.ListItem

import popup.EditTextWatcher



import app.util.ImageUtils

/**
 * Callbacks of the all-files list, chosen by [kind]:
 *  - 0: "flag + path" favorite update → refreshes the adapter's favorite state
 *  - 1: folder tapped → opens [FolderActivity]
 *  - 2: favorite toggled on a file row
 *  - else: options panel of a file or folder row, header actions (sort, create folder)
 */
class ItemActionHandler(val fragment: AllFilesFragment, val kind: Int) : Function1<Any, Unit> {

    /**
     * Every branch casts `p1` unchecked, so a value of the wrong type for the current kind throws
     * ClassCastException. Only the kind 0 and kind 2 bodies catch exceptions.
     */
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> {
                // The string has the form built by the favorite toggles, for example "true +
                // /sdcard/a.pdf". It is logged before parsing.
                val itemPath = p1 as String
                Log.e("CheckFavInAllFile", "initData: $itemPath")
                val allFragments = fragment

                try {
                    // Strings for which FileListUtils.isBlankName returns true are skipped without
                    // touching the adapter.
                    if (FileListUtils.isBlankName(itemPath).not()) {
                        // The limit of 2 splits only at the first "+", so later "+" characters
                        // stay inside the path part. A string with no "+" yields one part, and
                        // `parts[1]` then throws IndexOutOfBoundsException, which the catch below
                        // swallows.
                        val parts = itemPath.split("+", limit = 2)
                        val flagPart = parts[0] as String
                        val pathPart = parts[1] as String
                        // Only a flag that reads exactly "true" after trimming marks the path as
                        // favorite. Any other text clears it.
                        val favoriteStatus = flagPart.trim() == "true"
                        // Example: "false + x.pdf" gives the flag "false " and the path part "
                        // x.pdf". The trimmed flag is not "true", so the adapter records the path
                        // as not favorite.
                        allFragments.showPdfAdapter.setFavorite(pathPart, favoriteStatus)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            1 -> {
                val item = p1 as ListItem

                // Document rows and any other ListItem subtype fall through with no effect. Only a
                // FolderItem opens a screen.
                if (item !is DocumentItem) {
                    if (item is FolderItem) {
                        App.logEvent("click_folder_allfile")
                        val context = fragment.requireActivity()
                        val path = item.path
                        val intent = Intent(context, FolderActivity::class.java)
                        // FolderActivity receives the folder through the "extra_folder_path" extra
                        // and is started from the fragment's activity, so the fragment must be
                        // attached here or requireActivity throws.
                        intent.putExtra("extra_folder_path", path)
                        context.startActivity(intent)
                    }
                }
            }

            2 -> {
                val item = p1 as ListItem

                // Non-document items are ignored. The new state is always the opposite of the
                // document's current `favorite`.
                if (item is DocumentItem) {
                    val document = item.pdfList

                    try {
                        val favoriteFlag: String
                        if (document.favorite.not()) {
                            // The view model gets the "flag + path" string that kind 0 parses, and
                            // openFileWithMode receives the same new state as a Boolean.
                            favoriteFlag = "true + ${document.absolutePath}"
                            (fragment.viewModel as FavoriteViewModel).updateFavorite(favoriteFlag)
                            fragment.openFileWithMode(document.absolutePath.toString(), true)
                        } else {
                            favoriteFlag = "false + ${document.absolutePath}"
                            (fragment.viewModel as FavoriteViewModel).updateFavorite(favoriteFlag)
                            fragment.openFileWithMode(document.absolutePath.toString(), false)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            else -> {
                val item = p1 as ListItem

                // Handles the options-button callback: documents get a detail panel, folders get a
                // two-button menu, and header rows get the sort or create-folder UI.
                if (item is DocumentItem) {
                    val file = item.pdfList
                    val activityState = fragment.activity
                    if (activityState != null) {
                        val allFragments = fragment
                        // The panel is built only while the fragment is attached and visible.
                        // Otherwise the tap is dropped silently, which avoids inflating against a
                        // detached fragment.
                        if (allFragments.isAdded && allFragments.isVisible) {
                            val binderBase = FileItemBinding.inflate(allFragments.layoutInflater)
                            val overlay = OverlayPanel(
                                allFragments.requireActivity(),
                                binderBase.root,
                                allFragments.viewLifecycleOwner
                            )
                            // A null extension becomes "", which still goes through the icon
                            // lookup and counts as non-pdf below.
                            var type = file.extension
                            if (type == null) {
                                type = ""
                            }

                            binderBase.nameText.setText(file.name)
                            // A null date leaves the date text null rather than formatting a
                            // placeholder.
                            val dateText = file.date?.let { allFragments.fileDateFormat.format(it) }
                            binderBase.dateText.setText(dateText)
                            binderBase.sizeText.setText(file.size)

                            // The lookup returns a pair of an icon drawable and a colour number.
                            // The colour is applied as a filter to seven icons, so every action
                            // icon matches the file type's colour.
                            val title = DocumentUtils.getFileTypeIcon(type)
                            if (title != null) {
                                binderBase.fileIcon.setImageDrawable(title.first as Drawable)
                                binderBase.tintIcon1.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon2.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon3.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon4.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon5.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon6.setColorFilter((title.second as Number).toInt())
                                binderBase.tintIcon7.setColorFilter((title.second as Number).toInt())

                                // The three pdf-only buttons are hidden only when the icon lookup
                                // returned a result. With a null result they stay visible for any
                                // type.
                                if (type != "pdf") {
                                    binderBase.compressButton.visibility = View.GONE
                                    binderBase.openButton.visibility = View.GONE
                                    binderBase.extraButton.visibility = View.GONE
                                }
                            }

                            // Favorite button state + click
                            val starIcon = if (file.favorite) R.drawable.ic_fill_star else R.drawable.ic_unfill_star
                            binderBase.favoriteButton.setImageResource(starIcon)

                            // The last argument is the ItemClickListener action number: 0
                            // favorite, 1 compress, 3 open, 4 rename, 5 share, 6 delete and 7
                            // details. The move button uses the three-argument constructor, which
                            // fixes action 2.
                            binderBase.favoriteButton.setOnClickListener(ItemClickListener(allFragments, file, overlay, 0))
                            binderBase.compressButton.setOnClickListener(ItemClickListener(overlay, file, allFragments, 1))
                            binderBase.moveButton.setOnClickListener(ItemClickListener(overlay, allFragments, file))

                            // Hiding the open button does not remove its listener, which is still
                            // set on the next line.
                            if (!App.isNewPdfKitEnabled()) {
                                binderBase.openButton.visibility = View.GONE
                            }
                            binderBase.openButton.setOnClickListener(ItemClickListener(overlay, file, allFragments, 3))
                            binderBase.renameButton.setOnClickListener(ItemClickListener(allFragments, file, overlay, 4))
                            binderBase.shareButton.setOnClickListener(ItemClickListener(file, allFragments, overlay, 5))
                            binderBase.deleteButton.setOnClickListener(ItemClickListener(allFragments, file, overlay, 6))
                            binderBase.detailsButton.setOnClickListener(ItemClickListener(allFragments, file, overlay, 7))

                            // Ignore repeated taps within one second
                            if (SystemClock.elapsedRealtime() - allFragments.lastRefreshTime >= 1_000L) {
                                // `lastRefreshTime` lives on the fragment, so the one-second
                                // window is shared with any other code that updates it. Example:
                                // last show at 5000 ms and a tap at 5600 ms gives 600 < 1000, so
                                // the panel is built but not shown.
                                allFragments.lastRefreshTime = SystemClock.elapsedRealtime()
                                overlay.show()
                            }
                        }
                    }
                } else if (item is FolderItem) {
                    // The menu layout is inflated without a parent. The lookups below must find
                    // both buttons before the root is cast to RelativeLayout.
                    val view = fragment.layoutInflater.inflate(R.layout.dialog_folder_menu, null, false)
                    // `missingId` always holds the id currently being looked up, so the exception
                    // names the first view that was not found.
                    var missingId = R.id.ic_delete
                    val deleteButton = ImageUtils.findChildViewById(R.id.ic_delete, view) as LinearLayout?
                    if (deleteButton != null) {
                        missingId = R.id.ic_rename
                        val renameButton = ImageUtils.findChildViewById(R.id.ic_rename, view) as LinearLayout?
                        if (renameButton != null) {
                            val layout = view as RelativeLayout
                            val overlay = OverlayPanel(
                                fragment.requireActivity(),
                                layout,
                                fragment.viewLifecycleOwner
                            )
                            // Both FolderActivity-style actions go through FileActionListener with
                            // the folder item and the panel. Selector 0 goes on the rename button
                            // and selector 1 on the delete button.
                            renameButton.setOnClickListener(FileActionListener(fragment, item, overlay, 0))
                            deleteButton.setOnClickListener(FileActionListener(fragment, item, overlay, 1))

                            overlay.show()
                            // Returning here skips the throw, which is reached only when a lookup
                            // fails.
                            return
                        }
                    }
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                    )
                } else if (item is HeaderItem) {
                    val action = item.action
                    // Header actions other than SORT and CREATE do nothing.
                    if (action == HeaderAction.SORT) {
                        val binderSortBinding = SortDialogBindingBase.inflate(fragment.layoutInflater)
                        val overlay = OverlayPanel(
                            fragment.requireActivity(),
                            binderSortBinding.root,
                            fragment.viewLifecycleOwner
                        )
                        val context = fragment.requireContext()
                        // Both sort preferences come from "pdf_reader".
                        // An absent or empty value falls back to Sort_Date and Sort_Descending.
                        val sortKeyStandard = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                            .getString("pref_sort_list", "")!!
                            .let { savedKey: String ->
                                if (savedKey.isEmpty()) {
                                    "Sort_Date"
                                } else {
                                    savedKey
                                }
                            }
                        val sortKeyBase = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                            .getString("pref_sort_list_a_d", "")!!
                            .let { sortKey: String ->
                                if (sortKey.isEmpty()) {
                                    "Sort_Descending"
                                } else {
                                    sortKey
                                }
                            }

                        // An unrecognised stored key checks the title radio, while an empty one
                        // became Sort_Date above. Example: "Sort_Name" shows Title, and "" shows
                        // Date.
                        when (sortKeyStandard) {
                            "Sort_Title" -> binderSortBinding.titleRadio.isChecked = true
                            "Sort_Date" -> binderSortBinding.dateRadio.isChecked = true
                            "Sort_Size" -> binderSortBinding.sizeRadio.isChecked = true
                            "Sort_Type" -> binderSortBinding.typeRadio.isChecked = true
                            else -> binderSortBinding.titleRadio.isChecked = true
                        }

                        // An order value other than the two known keys checks the ascending radio,
                        // although the empty default maps to descending.
                        if (sortKeyBase == "Sort_Ascending") {
                            binderSortBinding.ascendingRadio.isChecked = true
                        } else if (sortKeyBase == "Sort_Descending") {
                            binderSortBinding.descendingRadio.isChecked = true
                        } else {
                            binderSortBinding.ascendingRadio.isChecked = true
                        }

                        // The two toggles get SortOrderListener with the context and selectors 0
                        // and 1. Their checked-change events are separate from the radio state set
                        // above.
                        binderSortBinding.ascendingToggle.setOnCheckedChangeListener(SortOrderListener(context, 0))
                        binderSortBinding.descendingToggle.setOnCheckedChangeListener(SortOrderListener(context, 1))
                        // Cancel goes through ClickDelegate with the panel and selector 1.
                        binderSortBinding.cancelButton.setOnClickListener(ClickDelegate(overlay, 1))
                        // The apply button is handled by ActionClickListener with selector 17. It gets the
                        // context, the fragment and the panel.
                        binderSortBinding.applyButton.setOnClickListener(ActionClickListener(17, context, fragment, overlay))
                        overlay.show()
                    } else if (action == HeaderAction.CREATE) {
                        App.logEvent("click_create_folder_allfile")

                        // The five lookups below run in a fixed order, and each updates
                        // `missingId` before trying its view. The new-folder icon and title are
                        // only checked for presence and are not used afterwards.
                        val view = fragment.layoutInflater.inflate(R.layout.dialog_create_folder, null, false)
                        var missingId = R.id.cancel
                        val cancelButton = ImageUtils.findChildViewById(R.id.cancel, view) as TextView?
                        if (cancelButton != null) {
                            missingId = R.id.done
                            val doneButton = ImageUtils.findChildViewById(R.id.done, view) as TextView?
                            if (doneButton != null) {
                                missingId = R.id.et_folder_name
                                val folderNameInput = ImageUtils.findChildViewById(R.id.et_folder_name, view) as EditText?
                                if (folderNameInput != null) {
                                    missingId = R.id.iv_new_folder
                                    if (ImageUtils.findChildViewById(R.id.iv_new_folder, view) as ImageView? != null) {
                                        missingId = mu.bruno.lib.R.id.title
                                        if (ImageUtils.findChildViewById(mu.bruno.lib.R.id.title, view) as TextView? != null) {
                                            val layout = view as RelativeLayout
                                            // The binding groups the root, cancel, done and input
                                            // views so that the text watcher and the done handler
                                            // share the same references.
                                            val binderBase = MultiLayoutBinding(
                                                layout,
                                                cancelButton,
                                                doneButton,
                                                folderNameInput
                                            )
                                            val context = fragment.requireActivity()
                                            // Show the folder-creation dialog
                                            val dialog = Dialog(context)
                                            // The dialog is tied to the fragment's view lifecycle
                                            // owner and given an empty callback.
                                            bindDismissToLifecycle(
                                                dialog,
                                                fragment.viewLifecycleOwner,
                                                {}
                                            )
                                            dialog.setContentView(layout)
                                            val window = dialog.window
                                            if (window != null) {
                                                // A ColorDrawable with colour 0 is fully
                                                // transparent. `setLayout(-1, -2)` means
                                                // MATCH_PARENT width and WRAP_CONTENT height.
                                                window.setBackgroundDrawable(ColorDrawable(0))
                                                window.setLayout(-1, -2)
                                            }

                                            // Done starts disabled at 30% opacity. The watcher,
                                            // built with selector 10 and the shared binding,
                                            // observes every edit of the name field.
                                            doneButton.setEnabled(false)
                                            doneButton.setAlpha(0.3f)

                                            val validationWatcher =
                                                EditTextWatcher(binderBase, 10)
                                            folderNameInput.addTextChangedListener(validationWatcher)

                                            // Cancel is handled by DialogDismissListener with
                                            // selector 12. Done is handled by ActionClickListener
                                            // with selector 18, which gets the dialog, the
                                            // fragment and the binding.
                                            cancelButton.setOnClickListener(DialogDismissListener(dialog, 12))
                                            doneButton.setOnClickListener(
                                                ActionClickListener(18, dialog, fragment, binderBase)
                                            )
                                            dialog.show()
                                            return
                                        }
                                    }
                                }
                            }
                        }
                        // This is reached only when one of the five lookups returned null.
                        // `getResourceName` turns the recorded id into its resource name for the
                        // message.
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(view.resources.getResourceName(missingId))
                        )
                    }
                }
            }
        }
    }
}
