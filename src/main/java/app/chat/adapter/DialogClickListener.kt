/*
 * Handles clicks from several dialogs, and an integer kind picks the action: open a converted
 * document, rename a file from one of five lists, rename a folder, rename a cloud file, jump to a
 * page in the office viewer, or send feedback by email. The four untyped slots hold different
 * objects for each kind, and each branch casts them, so the caller must fill the slots in the
 * order that branch reads them; a wrong object throws ClassCastException only when the click
 * happens. The local file-rename branches share one flow: reject a blank name, build the target in
 * the same parent folder with the old extension, refuse a name that already exists, rename on
 * disk, update the in-memory item and the stored favorite and recent records, then post a "RENAME"
 * Intent on the default EventBus. The secondary constructor fixes kind 9 and maps its arguments
 * into the slots.
 */
package app.chat.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.support.v4.media.session.LoadingDialogHelper
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.FileListUtils
import androidx.fragment.app.FragmentActivity
import com.bririzo.tools.common.pdf.CPDFConfigurationUtils
import com.bririzo.tools.common.pdf.CPDFDocumentActivity
import com.bririzo.tools.common.pdf.config.CPDFConfiguration
import com.bririzo.tools.common.views.pdfview.CPreviewMode
import com.briteto.lib.officeviewer.OfficeViewerActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.PDFViewerActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.convert.ConvertResultActivity
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeResultActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.evtavo.office.AppActivity2
import com.evtavo.office.pg.control.Presentation
import com.evtavo.office.ss.control.ExcelView
import com.evtavo.office.wp.control.Word
import app.filelist.FileListAdapter
import app.filelist.FavoriteFragment
import app.filelist.FileSearchFragment
import app.filelist.PdfFileItem
import app.filelist.RecentFragment
import app.filelist.SharedState
import app.home.AllFilesFragment
import app.state.TaskHolder
import app.databinding.RenameDialogBinding
import app.cloud.api.CloudFileUpdater
import app.model.ObjectWrapper
import ui.binding.RelativeRootBinding
import pdf.files.DocumentItem
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.content.DialogInterface
import app.util.MathUtils
import org.greenrobot.eventbus.EventBus
import loading.ProgressStyle
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.Fragment
import java.io.File
import java.util.Locale

/**
 * Click handler shared by several dialogs; [id] selects which action runs
 * and how the four attached objects are interpreted.
 */
class DialogClickListener(
    val id: Int,
    val binding: Any?,
    val extra: Any?,
    val ctx: Any?,
    val dialog: Any?
) : View.OnClickListener {

    /** Folder rename confirmation for [AllFilesFragment]. */
    constructor(
        binding: RenameDialogBinding,
        folder: File,
        fragment: AllFilesFragment,
        sheetDialog: BottomSheetDialog
    ) : this(9, binding, fragment, sheetDialog, folder)

    /**
     * Runs the branch chosen by id, casting binding, extra, ctx and dialog to the types that
     * branch expects; the same slot holds a different type in each kind. Every branch runs on the
     * UI thread that delivered the click. Kinds 2, 3, 4, 7, 8 and 9 return early on a blank name
     * and leave their sheet open so the user can type again. The else branch catches every id not
     * listed, so any kind above 10 sends feedback.
     */
    override fun onClick(view: View) {
        when (id) {

            0 -> {
                // Slots for kind 0: binding is the result activity, extra is the output file name,
                // ctx is the document Uri, and dialog is the output File.
                val act = binding as ConvertResultActivity
                val name = extra as String
                val doc = ctx as Uri
                var f = dialog as File
                // PDFs open in a PDF viewer, other documents in the office viewer
                if (name.endsWith(".pdf")) {
                    // The activity's own path is preferred for the PDF viewers, and the Uri is the
                    // fallback when that path is empty.
                    var tempDefaultPdf: String? = act.path
                    // The global switch chooses between the CPDF document activity and the older
                    // PDFViewerActivity.
                    if (App.isNewPdfKitEnabled()) {
                        // With a non-empty path, the CPDF viewer opens the file by path. Otherwise
                        // the else branch below opens the same viewer with the content Uri and the
                        // same settings.
                        if (!TextUtils.isEmpty(tempDefaultPdf)) {
                            // The configuration is built from the named JSON asset. The non-null
                            // assertion throws NullPointerException if that build returns null, so
                            // the asset must be present.
                            val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                                act,
                                "tools_default_configuration.json"
                            )!!
                            // These settings open the document in annotation mode, turn off link
                            // and form-field highlighting, subset the extra fonts on save, and
                            // clear the annotation author.
                            configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                            configuration.readerViewConfig.linkHighlight = false
                            configuration.readerViewConfig.formFieldHighlight = false
                            configuration.globalConfig.fileSaveExtraFontSubset = true
                            configuration.annotationsConfig.annotationAuthor = null
                            CPDFDocumentActivity.startActivity(
                                act,
                                tempDefaultPdf,
                                null,
                                configuration
                            )
                        } else {
                            // Same configuration as the path branch above, rebuilt here because
                            // this branch opens the viewer by Uri instead of by path.
                            val configuration: CPDFConfiguration = CPDFConfigurationUtils.normalConfig(
                                act,
                                "tools_default_configuration.json"
                            )!!
                            configuration.modeConfig.initialViewMode = CPreviewMode.Annotation
                            configuration.readerViewConfig.linkHighlight = false
                            configuration.readerViewConfig.formFieldHighlight = false
                            configuration.globalConfig.fileSaveExtraFontSubset = true
                            configuration.annotationsConfig.annotationAuthor = null
                            CPDFDocumentActivity.startActivity(
                                act,
                                doc,
                                null,
                                configuration
                            )
                        }
                    } else {
                        // Launch failures are caught and only printed, so the user stays on the
                        // result screen with no message.
                        try {
                            val intent = Intent(act, PDFViewerActivity::class.java)
                            // CLEAR_TOP with SINGLE_TOP brings back a viewer already in the task
                            // and clears the activities above it, instead of stacking a new copy.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            // The viewer gets read and write grants on the content Uri set as the
                            // intent data.
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.data = doc
                            // The file path travels alongside the Uri and may be null or empty
                            // here.
                            intent.putExtra("filePath", tempDefaultPdf)
                            act.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    // Non-PDF output, for example "report.docx", opens in the office activity.
                    // That activity receives the File path under two keys, plus the display name
                    // and the Uri as intent data.
                    val intent = Intent(act, AppActivity2::class.java)
                    intent.putExtra("filePath", f.path)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("KEY_SELECTED_FILE_URI", f.path)
                    intent.putExtra("KEY_SELECTED_FILE_NAME", name)
                    intent.data = doc
                    act.startActivity(intent)

                }
            }
            // Kind 1 was AppLovin's own ad-view click handling: no ad SDK runs here.
            1 -> Unit
            2 -> {
                // Slots for kind 2: the rename sheet binding, the favorite item, the
                // FavoriteFragment and the bottom sheet to close.
                val vb = binding as RenameDialogBinding
                val pdfFileModel = extra as PdfFileItem
                val fragment = ctx as FavoriteFragment
                val sheetDialog = dialog as BottomSheetDialog
                vb.run {
                    SharedState.sortedFlag

                    // A blank name shows a toast and returns without dismissing, so the sheet
                    // stays open for another try.
                    if (FileListUtils.isBlankName(nameInput.text.toString())) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.enter_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The new file is placed in the old file's parent folder and keeps the item's
                    // extension, which is joined with an added dot. Example: "/sdcard/Docs/a.pdf"
                    // with input " b " becomes "/sdcard/Docs/b.pdf".
                    val parent = File(pdfFileModel.absolutePath.toString()).parentFile
                    val parentPath = parent?.absolutePath
                    val oldFile = File(pdfFileModel.absolutePath.toString().trim())
                    val newFile = File(
                        parentPath + "/" +
                                nameInput.text.toString().trim() + "." + pdfFileModel.extension
                    )
                    // An existing target stops the rename and leaves the sheet open. Nothing is
                    // overwritten.
                    if (newFile.exists()) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.file_name_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // File.renameTo reports failure by returning false instead of throwing,
                        // and that false leads to the cant_rename toast.
                        if (oldFile.renameTo(newFile)) {

                            // With a null favorites list, no item, record or row is updated, but
                            // the sheet is still dismissed below.
                            val list = fragment.favoriteList
                            if (list != null) {
                                var pos = -1
                                // Linear search for the first list entry whose absolute path
                                // equals the renamed item's path. pos stays -1 when nothing
                                // matches.
                                for (i in list.indices) {
                                    if ((list[i] as PdfFileItem).absolutePath == pdfFileModel.absolutePath) {
                                        pos = i
                                        break
                                    }
                                }
                                if (pos > -1) {
                                    // The list entry is changed in place, so the adapter shows the
                                    // new name and path when that row is rebound.
                                    var file = fragment.favoriteList?.get(pos) as PdfFileItem?
                                    if (file != null) {
                                        file.name = newFile.getName()
                                        file.absolutePath = newFile.getAbsolutePath()
                                        try {
                                            // The stored favorite and recent entries move from the
                                            // old path to the new one. Any exception is only
                                            // printed, and the disk rename stands.
                                            MathUtils.renameFavoriteAndRecent(
                                                fragment.requireContext(),
                                                oldFile.getAbsolutePath(),
                                                newFile.getAbsolutePath()
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // The list index goes through
                                        // FileListAdapter.positionWithAds before the row is
                                        // refreshed.
                                        fragment.pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(pos))
                                        // Subscribers on the default EventBus get the new and old
                                        // paths under fixed extra keys.
                                        val intent = Intent("RENAME")
                                        intent.putExtra("renameNewPath", file.absolutePath)
                                        intent.putExtra("renameOldPath", pdfFileModel.absolutePath)
                                        EventBus.getDefault().post(intent)
                                    }
                                } else {

                                    // This toast comes after the disk rename has already
                                    // succeeded, when the item is not in the favorites list.
                                    Toast.makeText(
                                        fragment.context,
                                        fragment.getString(R.string.cant_rename_file),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            Toast.makeText(
                                fragment.context,
                                fragment.getString(R.string.cant_rename_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The sheet closes after any attempt that passed the blank-name and
                        // existing-name checks, whether or not it succeeded.
                        sheetDialog.dismiss()
                    }
                }
            }
            3 -> {
                // Slots for kind 3: the rename binding, the search-result item, the
                // FileSearchFragment and the bottom sheet. The flow matches kind 2.
                val vb = binding as RenameDialogBinding
                val pdfFileModel = extra as PdfFileItem
                val fragment = ctx as FileSearchFragment
                val sheetDialog = dialog as BottomSheetDialog
                vb.run {
                    SharedState.sortedFlag

                    // A blank name returns from onClick with the sheet still open.
                    if (FileListUtils.isBlankName(nameInput.text.toString())) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.enter_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Same target rule as kind 2: same parent folder, trimmed input, a dot, then
                    // the item's extension.
                    val parent = File(pdfFileModel.absolutePath.toString()).parentFile
                    val parentPath = parent?.absolutePath
                    val oldFile = File(pdfFileModel.absolutePath.toString().trim())
                    val newFile = File(
                        parentPath + "/" +
                                nameInput.text.toString().trim() + "." + pdfFileModel.extension
                    )
                    // An existing name blocks the rename, and the sheet stays open for a new
                    // entry.
                    if (newFile.exists()) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.file_name_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // searchResults is read without a null check, unlike the favorite and
                        // recent lists.
                        if (oldFile.renameTo(newFile)) {
                            var pos = -1
                            val list = fragment.searchResults
                            // Finds the first search result with the same absolute path as the
                            // renamed item.
                            for (i in list.indices) {
                                if ((list[i] as PdfFileItem).absolutePath == pdfFileModel.absolutePath) {
                                    pos = i
                                    break
                                }
                            }
                            if (pos > -1) {
                                var file = fragment.searchResults.get(pos) as PdfFileItem?
                                if (file != null) {
                                    // Updating the found entry in place keeps the search list in
                                    // step with the disk.
                                    file.name = newFile.getName()
                                    file.absolutePath = newFile.getAbsolutePath()
                                    try {
                                        // A failure while updating stored favorite and recent
                                        // records is printed and does not undo the rename.
                                        MathUtils.renameFavoriteAndRecent(
                                            fragment.requireContext(),
                                            oldFile.getAbsolutePath(),
                                            newFile.getAbsolutePath()
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    // Here the event is posted before the row refresh, the reverse
                                    // of the order in kinds 2 and 4.
                                    val intent = Intent("RENAME")
                                    intent.putExtra("renameNewPath", file.absolutePath)
                                    intent.putExtra("renameOldPath", pdfFileModel.absolutePath)
                                    EventBus.getDefault().post(intent)
                                    // The row index is converted with positionWithAds before
                                    // notifying, as in the other list branches.
                                    fragment.pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(pos))
                                }
                            } else {
                                // Reached when the disk rename worked but the path is no longer in
                                // the search results.
                                Toast.makeText(
                                    fragment.context,
                                    fragment.getString(R.string.cant_rename_file),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                fragment.context,
                                fragment.getString(R.string.cant_rename_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The sheet closes once a rename was attempted, whatever its outcome.
                        sheetDialog.dismiss()
                    }
                }
            }
            4 -> {
                // Slots for kind 4: the rename binding, the recent item, the RecentFragment and
                // the bottom sheet.
                var vb = binding as RenameDialogBinding
                var pdfFileModel = extra as PdfFileItem
                val fragment = ctx as RecentFragment
                val sheetDialog = dialog as BottomSheetDialog
                vb.run {
                    SharedState.sortedFlag

                    // A blank name shows a toast and leaves the sheet open.
                    if (FileListUtils.isBlankName(
                            nameInput.text.toString(),
                        )
                    ) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.enter_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        // return@run leaves only the run block, but nothing follows it in this
                        // branch, so onClick ends just as it does in the other kinds.
                        return@run
                    }
                    // The new path is the parent folder, the trimmed name, a dot and the old
                    // extension.
                    val parent = File(pdfFileModel.absolutePath.toString()).parentFile
                    val parentPath = parent?.absolutePath
                    val oldFile = File(pdfFileModel.absolutePath.toString().trim())
                    val newFile = File(
                        parentPath + "/" +
                                nameInput.text.toString().trim() + "." + pdfFileModel.extension
                    )
                    // An existing target file stops the rename, and the sheet stays up.
                    if (newFile.exists()) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.file_name_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // A false result from renameTo skips every list and record update.
                        if (oldFile.renameTo(
                                newFile
                            )
                        ) {
                            // The recent list may be null. Then nothing is updated, but the sheet
                            // still closes.
                            val list = fragment.recentList
                            if (list != null) {
                                var pos = -1
                                // Matches on absolute path and stops at the first hit.
                                for (i in list.indices) {
                                    if ((list[i] as PdfFileItem).absolutePath == pdfFileModel.absolutePath) {
                                        pos = i
                                        break
                                    }
                                }
                                if (pos > -1) {
                                    // The found entry gets the new file name and absolute path.
                                    var file = fragment.recentList?.get(pos) as PdfFileItem?
                                    if (file != null) {
                                        file.name = newFile.getName()
                                        file.absolutePath = newFile.getAbsolutePath()
                                        try {
                                            // Stored favorite and recent data follow the file to
                                            // its new path. Errors there are only logged.
                                            MathUtils.renameFavoriteAndRecent(
                                                fragment.requireContext(),
                                                oldFile.getAbsolutePath(),
                                                newFile.getAbsolutePath()
                                            )
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                        // Refreshes the row at the position converted through
                                        // positionWithAds.
                                        fragment.pdfAdapter.notifyItemChanged(FileListAdapter.positionWithAds(pos))
                                        // Broadcasts the rename so other screens can swap the old
                                        // path for the new one.
                                        val intent = Intent("RENAME")
                                        intent.putExtra("renameNewPath", file.absolutePath)
                                        intent.putExtra("renameOldPath", pdfFileModel.absolutePath)
                                        EventBus.getDefault().post(intent)
                                    }
                                } else {
                                    // The file is already renamed on disk here, but the recent
                                    // list had no entry for it.
                                    Toast.makeText(
                                        fragment.context,
                                        fragment.getString(R.string.cant_rename_file),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }
                        } else {
                            Toast.makeText(
                                fragment.context,
                                fragment.getString(R.string.cant_rename_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The sheet closes for both success and failure once the rename was tried.
                        sheetDialog.dismiss()
                    }
                }
            }

            5 -> {
                // Slots for kind 5: the feedback text field, the sheet, the summarize-result
                // activity used for strings, and the Activity that starts the chooser.
                val editTextStar = binding as EditText
                val arrowDown = extra as BottomSheetDialog
                val feedbackAct = ctx as PDFSummarizeResultActivity
                val starView = dialog as Activity
                // Empty feedback just closes the sheet. Any other text closes it and then opens an
                // email composer.
                if (editTextStar.text.toString().isEmpty()) {
                    arrowDown.dismiss()
                } else {
                    arrowDown.dismiss()
                    // The ACTION_SENDTO selector with a mailto: URI limits the chooser to email
                    // apps, while the ACTION_SEND intent carries the recipient, subject and body.
                    val selectorIntent = Intent(Intent.ACTION_SENDTO)
                    selectorIntent.data = Uri.parse("mailto:")
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf<String>("feedback@mail.example")
                    )
                    // The subject is the feedback label and the app name joined by a single space.
                    emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        feedbackAct.getString(R.string.feedback_app) + " " + feedbackAct.getString(mu.bruno.lib.R.string.app_name)
                    )
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "" + editTextStar.text)
                    emailIntent.selector = selectorIntent

                    // The chooser starts from the Activity in the dialog slot, not from the
                    // summarize activity.
                    starView.startActivity(
                        Intent.createChooser(
                            emailIntent,
                            feedbackAct.getString(R.string.send_email)
                        )
                    )
                }
            }

            6 -> {
                // Slots for kind 6: a TaskHolder whose secondary is the cloud manager activity,
                // the cloud file, the dialog binding whose content view is the name field, and the
                // dialog.
                val ccm = binding as TaskHolder
                val cloudFile = extra as CloudFile
                val dialogBinding = ctx as RelativeRootBinding
                val alertDialog = dialog as Dialog
                val act = ccm.secondary as CloudManagerActivity
                val currentName = cloudFile.name
                val content = dialogBinding.content as EditText
                // An unchanged name, compared case-sensitively, closes the dialog without sending
                // any request.
                if (currentName
                        .equals(content.text.toString())
                ) {
                    alertDialog.dismiss()
                } else {
                    // Empty names and names ending with a dot set an error on the field and leave
                    // the dialog open.
                    if (content.text.toString().isEmpty()) {
                        content.error = act.getString(R.string.enter_file_name)
                    } else if (content.text.toString().endsWith(".")) {
                        content.error = act.getString(R.string.invalid_file_name)
                    } else {
                        val newName = content.text.toString()
                        // With no access token the whole cloud activity finishes instead of
                        // sending an update.
                        val accessToken = CloudManagerActivity.getAccessToken()
                        if (accessToken == null) {
                            act.finish()
                        } else {
                            // A spinner shows while the update runs. Nothing in this branch hides
                            // it.
                            LoadingDialogHelper.showLoading(act, ProgressStyle.Spinner)
                            // The row position is looked up before the name changes, and it goes
                            // with the update request.
                            val position: Int = act.adapter.itemIndexOfFirst(cloudFile)
                            // The name is set on the shared CloudFile object before the request,
                            // so the list holds the new name even before the server answers.
                            cloudFile.name = newName
                            // The extension comes from the file name in the cloud path. For
                            // example, path "docs/report.pdf" with input "summary" gives
                            // "summary.pdf"; an input that already ends with ".pdf" stays as
                            // typed.
                            val extension = File(cloudFile.path.fileName).extension
                            // Keep the original extension if the new name dropped it
                            if (extension.isNotEmpty() && !cloudFile.name.endsWith(".$extension", false)
                            ) {
                                cloudFile.name = cloudFile.name + "." + extension
                            }
                            // Sends the renamed file with the access token. The wrapper carries
                            // the activity, the row position and a fixed code for the result.
                            CloudFileUpdater.updateFile(
                                accessToken,
                                cloudFile,
                                ObjectWrapper(act, position, 13)
                            )

                        }
                        // The dialog closes both after the update is sent and after finish() on a
                        // missing token.
                        alertDialog.dismiss()
                    }
                }
            }
            7 -> {
                // Slots for kind 7: the rename binding, the item shown in the folder screen, the
                // FolderActivity and the bottom sheet.
                val vb = binding as RenameDialogBinding
                val pdfFileModel = extra as PdfFileItem
                val act = ctx as FolderActivity
                val sheetDialog = dialog as BottomSheetDialog
                vb.run {
                    SharedState.sortedFlag
                    // A blank name shows a toast and returns, and the sheet stays open.
                    if (FileListUtils.isBlankName(nameInput.text.toString())) {
                        Toast.makeText(
                            act, act.getString(R.string.enter_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Builds the target in the same folder with the original extension, as in the
                    // other kinds.
                    val parent = File(pdfFileModel.absolutePath.toString()).parentFile
                    val parentPath = parent?.absolutePath
                    val oldFile = File(pdfFileModel.absolutePath.toString().trim())
                    val newFile = File(
                        parentPath + "/" +
                                nameInput.text.toString().trim() + "." + pdfFileModel.extension
                    )
                    // An existing name is refused, and the sheet stays visible.
                    if (newFile.exists()) {
                        Toast.makeText(
                            act, act.getString(R.string.file_name_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // No list search here: the passed item itself is updated, and no adapter
                        // row is notified in this branch.
                        if (oldFile.renameTo(newFile)) {

                            var file = pdfFileModel
                            file.name = newFile.getName()
                            file.absolutePath = newFile.getAbsolutePath()
                            try {
                                // The activity itself is the Context for updating stored favorite
                                // and recent paths. Failures are printed only.
                                MathUtils.renameFavoriteAndRecent(
                                    act,
                                    oldFile.getAbsolutePath(),
                                    newFile.getAbsolutePath()
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The event paths come from the two File objects, so the old path is
                            // the one from before the rename.
                            val intent = Intent("RENAME")
                            intent.putExtra("renameNewPath", newFile.getAbsolutePath())
                            intent.putExtra("renameOldPath", oldFile.getAbsolutePath())
                            EventBus.getDefault().post(intent)
                        } else {

                            // renameTo returned false, so the file keeps its old name.
                            Toast.makeText(
                                act, act.getString(R.string.cant_rename_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Closes the sheet after the attempt, whether or not it succeeded.
                        sheetDialog.dismiss()
                    }
                }
            }
            8 -> {
                // Slots for kind 8: the rename binding, the file item, the AllFilesFragment whose
                // fileItems list is read first, and the bottom sheet.
                val vb = binding as RenameDialogBinding
                val pdfFileModel = extra as PdfFileItem
                val fragment = ctx as AllFilesFragment
                val list = fragment.fileItems
                val sheetDialog = dialog as BottomSheetDialog
                vb.run {
                    SharedState.sortedFlag

                    // A blank name returns early with the sheet still open.
                    if (FileListUtils.isBlankName(nameInput.text.toString())) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.enter_file_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // Same parent folder, trimmed name, a dot and the old extension make up the
                    // target path.
                    val parent = File(pdfFileModel.absolutePath.toString()).parentFile
                    val parentPath = parent?.absolutePath
                    val oldFile = File(pdfFileModel.absolutePath.toString().trim())
                    val newFile = File(
                        parentPath + "/" +
                                nameInput.text.toString().trim() + "." + pdfFileModel.extension
                    )
                    // An existing target stops the rename and keeps the sheet open.
                    if (newFile.exists()) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.file_name_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // Two structures are updated after a successful disk rename: the
                        // fragment's fileItems entry and the adapter's DocumentItem row.
                        if (oldFile.renameTo(newFile)) {
                            var pos = -1
                            val listFile = list
                            if (listFile != null) {
                                // With a null list the search is skipped and pos stays -1.
                                for (i in listFile.indices) {
                                    if ((listFile[i] as PdfFileItem).absolutePath == pdfFileModel.absolutePath) {
                                        pos = i
                                        break
                                    }
                                }
                            }
                            if (pos > -1) {
                                // The matched entry in fileItems is updated in place.
                                var file = list.get(pos) as PdfFileItem
                                file.name = newFile.getName()
                                file.absolutePath = newFile.getAbsolutePath()
                                try {
                                    // Stored favorite and recent records move to the new path.
                                    // Exceptions are printed only.
                                    MathUtils.renameFavoriteAndRecent(
                                        fragment.requireContext(),
                                        oldFile.getAbsolutePath(),
                                        newFile.getAbsolutePath()
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // Update the matching document row shown by the adapter
                                val adapter = fragment.pdfAdapter
                                // The adapter rows are matched on the old absolute path, because
                                // the fileItems entry already holds the new one.
                                val oldPath = oldFile.getAbsolutePath()
                                val newPath = newFile.getAbsolutePath()
                                val items = adapter.items
                                var itemPosition = -1
                                if (oldPath != null && newPath != null) {
                                    // Only DocumentItem rows are compared. Other row types are
                                    // skipped, and the first match wins.
                                    for (i in items.indices) {
                                        val item = items[i]
                                        if (!(if (item is DocumentItem) (item as DocumentItem).pdfList.absolutePath == oldPath
                                            else false)
                                        ) continue
                                        itemPosition = i
                                        break
                                    }
                                }
                                // The matched row's file gets the new path and name, and that raw
                                // adapter index is refreshed without positionWithAds.
                                if (itemPosition != -1) {
                                    var documents: DocumentItem = items[itemPosition] as DocumentItem
                                    val pdf = documents.pdfList
                                    // This local newFile shadows the outer one but points to the
                                    // same new path.
                                    val newFile = File(newPath)
                                    pdf.absolutePath = newFile.absolutePath
                                    pdf.name = newFile.name
                                    adapter.notifyItemChanged(itemPosition)
                                }
                                // The event carries the new path from the updated entry.
                                val intent = Intent("RENAME")
                                intent.putExtra("renameNewPath", file.absolutePath)
                                intent.putExtra("renameOldPath", pdfFileModel.absolutePath)
                                EventBus.getDefault().post(intent)
                            } else {
                                // The rename succeeded on disk, but no matching entry was found in
                                // fileItems.
                                Toast.makeText(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.cant_rename_file),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(
                                fragment.context,
                                fragment.getString(R.string.cant_rename_file),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The sheet closes once the rename has been tried.
                        sheetDialog.dismiss()
                    }
                }
            }
            9 -> {
                // Kind 9 slots, filled by the secondary constructor: binding, the AllFilesFragment
                // in extra, the sheet in ctx and the folder File in dialog.
                val binding1 = binding as RenameDialogBinding
                val selectedFile = dialog as File
                val fragment = extra as AllFilesFragment
                val sheetDialog = ctx as BottomSheetDialog
                binding1.run {
                    SharedState.sortedFlag

                    // A blank folder name shows a toast and keeps the sheet open.
                    if (FileListUtils.isBlankName(nameInput.text.toString())) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.enter_folder_name),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                    // The folder name is the entered text, trimmed.
                    val newFolderName = nameInput.text.toString().trim()
                    // The new folder sits beside the old one. Unlike file renames, no extension is
                    // added.
                    val newFolder = File(selectedFile.parentFile, newFolderName)
                    // An existing file or folder with that name blocks the rename, and the sheet
                    // stays open.
                    if (newFolder.exists()) {
                        Toast.makeText(
                            fragment.context,
                            fragment.getString(R.string.folder_is_exist),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // On success the fragment rewrites the stored old folder path to the new
                        // one. No "RENAME" event is posted for folders.
                        if (selectedFile.renameTo(newFolder)) {
                            val oldFolderPath = selectedFile.absolutePath
                            val newFolderPath = newFolder.absolutePath
                            fragment.replaceFolderPath(oldFolderPath, newFolderPath)
                        } else {
                            // renameTo returned false, so the folder is unchanged.
                            Toast.makeText(
                                fragment.context,
                                fragment.getString(R.string.cant_rename_folder),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Closes the sheet after a rename attempt.
                        sheetDialog.dismiss()
                    }
                }
            }
            10 -> {
                // Slots for kind 10: the office viewer activity, the prompt dialog, the optional
                // input field and the Activity that hosts the Snackbar.
                val activity = binding as OfficeViewerActivity
                val promptDialog = extra as DialogInterface
                val edit = ctx as EditText?
                val context = dialog as Activity
                // The prompt closes before the input is checked, so invalid input cannot be
                // retyped in the same prompt.
                promptDialog.dismiss()
                if (edit != null) {
                    // Input is trimmed and lowercased before the empty and digits-only checks.
                    val arg = edit.text.toString().lowercase(Locale.getDefault()).trim()
                    if (TextUtils.isEmpty(arg)) {
                        // Empty input shows a short Snackbar (duration -1 is LENGTH_SHORT) on the
                        // content root.
                        Snackbar.make(context.findViewById<View>(android.R.id.content), context.getString(R.string.office_no_input), -1).show()
                    } else if (TextUtils.isDigitsOnly(arg)) {
                        // Pages are entered 1-based
                        val page = arg.toIntOrNull()?.minus(1) ?: return
                        try {
                            // The jump depends on the current view type. Word documents use the
                            // page index and file path, presentations use the slide index, and
                            // spreadsheets show the sheet at that index.
                            if (activity.officeApplication.getView() != null) {
                                if (activity.officeApplication.getView() is Word) {
                                    activity.officeApplication.gotoPageDoc(page, activity.filePath)
                                } else if (activity.officeApplication.getView() is Presentation) {
                                    activity.officeApplication.gotoPagePPT(page)
                                } else if (activity.officeApplication.getView() is ExcelView) {
                                    activity.officeApplication.showSheet(page)
                                }
                            }
                        } catch (e: Exception) {
                            // Navigation errors are printed, and the viewer stays where it was.
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                // Slots for the default kind: a Fragment for strings, the feedback text field, the
                // sheet and the FragmentActivity that starts the chooser.
                val fragment = binding as Fragment
                val arrowDown = extra as EditText
                val feedbackAct = ctx as BottomSheetDialog
                val feedBack = dialog as FragmentActivity
                // Empty feedback only closes the sheet.
                if (arrowDown.text.toString()
                        .isEmpty()
                ) {
                    feedbackAct.dismiss()
                } else {
                    feedbackAct.dismiss()
                    // The mailto selector limits the chooser to email apps. The send intent
                    // carries the recipient, subject and typed body.
                    val selectorIntent = Intent(Intent.ACTION_SENDTO)
                    selectorIntent.data = Uri.parse("mailto:")
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.putExtra(
                        Intent.EXTRA_EMAIL,
                        arrayOf("feedback@mail.example")
                    )
                    // The subject is the feedback label, a space, then the app name.
                    emailIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        fragment.getString(R.string.feedback_app) + " " + fragment.getString(
                            mu.bruno.lib.R.string.app_name
                        )
                    )
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "" + arrowDown.text.toString())
                    emailIntent.selector = selectorIntent
                    // The chooser title comes from the send_email string.
                    feedBack.startActivity(
                        Intent.createChooser(
                            emailIntent,
                            fragment.getString(R.string.send_email)
                        )
                    )
                }
            }
        }
    }

}
