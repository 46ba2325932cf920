/*
 * Collects callbacks that act on activities, fragments and presenters passed in as arguments; the
 * class holds no state of its own. Most methods update UI or hand a value to a callback.
 * copyIntoFolder finds a free "_Copy" name, copies the file, then either starts a media scan or
 * posts a failure toast on the UI thread. refreshFileList rebuilds the fragment's list adapter
 * from a given item list.
 */
package com.briteto.ebook

import app.alltools.ImportResultToast
import android.app.Dialog
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import com.sysafen.ezteditor.LambdaDispatcher
import app.databinding.AllFilesFragmentBinding
import ui.binding.RelativeRootBinding
import app.pages.SpacingItemDecoration
import app.filebrowser.DocumentListAdapter
import app.home.AllFilesFragment
import app.home.RenameDialogClickListener
import mu.bruno.lib.imagepicker.util.MediaScanListener
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import presenter.PdfPresenter
import scan.ScanCallback
import tasks.RetryTask
import tasks.TaskItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import java.io.File
import java.io.IOException
import java.util.ArrayList

class PdfCoroutine {

    fun deliverPath(callback: ConversionCallback, item: String?) {
        // item may be null and is passed on unchanged.
        callback.onResult(item)
    }

    fun isNotLarger(a: TaskItem, b: TaskItem): Boolean = a.let{
        // Only a RetryTask can compare true; any other TaskItem gives false whatever b's priority
        // is.
        if (it is RetryTask) it.priority <= b.priority else false
    }

    /**
     * Both branches clear summaryJob; the error toast appears only when no summary was requested.
     */
    fun finishSummary(progressDialog: Dialog, activity: PDFSummarizeActivity) {
        progressDialog.dismiss()
        activity.processingState = 0
        if (activity.summaryRequested) {
            activity.summaryJob = null
        } else {
            Toast.makeText(activity, activity.getString(R.string.can_t_not_create_file), Toast.LENGTH_SHORT).show()
            activity.summaryJob = null
        }
    }

    fun saveReceiverPath(presenter: PdfPresenter, dest: Ref.ObjectRef<File>) {
        // The path comes from the file held in the ObjectRef at call time, and it is saved with
        // the flag set to true.
        presenter.savePath(dest.element.path, true)
    }

    /**
     * Picks the first free name in the target directory. Base name and extension come from the
     * file's nameWithoutExtension and extension. While the "Copy" suffix is not blank, "report.pdf"
     * tries report_Copy.pdf, then
     * report_Copy(1).pdf, report_Copy(2).pdf, and so on.
     */
    fun copyIntoFolder(adapter: FolderActivity, path: String) {
        val file = File(path)
        val filename = file.name
        var dest = File(adapter.directory,filename)
        var filenameWithoutExt = dest.nameWithoutExtension
        var count = 0
        // The target directory is created if absent, so the copy below has a folder to write into.
        val file2 = File(adapter.directory)

        if (!file2.exists()) {
            file2.mkdirs()
        }
        while (true) {
            dest = if (!"Copy".isBlank()) {
                File(adapter.directory, filenameWithoutExt + "_Copy" + (if (count == 0) "" else "("+(count).toString() + ")")+"."+dest.extension)
            } else {
                File(adapter.directory, filenameWithoutExt +(if (count == 0) "" else "("+(count).toString() + ")")+"."+dest.extension)
            }

            // count is raised after each candidate is built, so the first try has no number and
            // the retry after report_Copy.pdf uses (1).
            count++
            if (!dest.exists()) {
                break
            }
        }
        // The loop exits only once dest does not exist, so this check fails only if the file
        // appears in between.
        if (!dest.exists()) {
            val destPath = dest.path
            var copied = false
            try {
                val from = File(path)
                val to = File(destPath)
                if (from.exists()) {
                    to.parentFile?.mkdirs()
                    // copyTo overwrites any file at the target; copied becomes true only if the
                    // source existed and the copy did not throw.
                    from.copyTo(to, true)
                    copied = true
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
            if (copied) {
                // A successful copy starts a media scan of the new file; a missing source or an
                // IOException instead posts a toast through runOnUiThread.
                MediaScannerConnection.scanFile(adapter, arrayOf(dest.path), null,
                    ScanCallback(adapter, 1))
            } else {
                adapter.runOnUiThread(ImportResultToast(adapter, 0))
            }
        }
    }

    fun convertXlsxDone(activity: ScannerActivity, xlsx: File) {
        // The dialog is dismissed only while the activity is not finishing; the event log, scan
        // and openResult run either way.
        if (!activity.isFinishing) {
            activity.scanningDialog?.dismiss()
        }
        App.logEvent("convert_xlsx_success")
        // A failure to start the scan is swallowed so that openResult is still reached.
        try {
            MediaScannerConnection.scanFile(
                activity, arrayOf<String>(xlsx.absolutePath),
                null, MediaScanListener(1)
            )
        } catch (ignored : java.lang.Exception) {
        }
        activity.openResult(xlsx)
    }

    fun showScannedBitmap(activity: ScannerActivity, bitmap: Bitmap) {
        activity.binding.itemsView.setVisibility(View.VISIBLE)
        activity.binding.placeholderView.setVisibility(View.GONE)
        activity.binding.toolbar.setVisibility(View.VISIBLE)
        activity.binding.previewImage.setImageBitmap(bitmap)
        activity.binding.countBadge.setVisibility(View.VISIBLE)
        // The badge shows the number of pages currently held by the activity.
        activity.binding.countBadge.setText(activity.pages.size.toString())
        activity.setLoading(false)
    }

    fun storeDefault(receiver: MutablePreferences, value: String) {
        val key = stringPreferencesKey("session_id")
        // Overwrites any existing value under the "session_id" key in the given preferences.
        receiver.set(key, value)
    }

    fun refreshFileList(adapter: AllFilesFragment, category: ArrayList<pdf.files.ListItem>) {
        // A fresh adapter replaces the old one on every call, with the fragment set as its
        // pdfDocument.
        adapter.showPdfAdapter = DocumentListAdapter(
            adapter.folderSelectListener,
            adapter.folderAddListener, adapter.folderRemoveListener
        )
        adapter.showPdfAdapter.pdfDocument = adapter
        (adapter.binding as AllFilesFragmentBinding).rcvFiles.adapter = adapter
            .showPdfAdapter
        val rcvFiles = (adapter.binding as AllFilesFragmentBinding).rcvFiles
        // The spacing decoration is added only if none is attached yet, so repeated refreshes do
        // not stack extra spacing.
        if ((0 until rcvFiles.itemDecorationCount).none { rcvFiles.getItemDecorationAt(it) is SpacingItemDecoration }) {
            rcvFiles.addItemDecoration(SpacingItemDecoration(200, 3))
        }
        // The list is cleared and refilled from category before ads are inserted;
        // notifyDataSetChanged then redraws every row.
        adapter.showPdfAdapter.items.clear()
        adapter.showPdfAdapter.items.addAll(category)
        adapter.showPdfAdapter.insertAds()
        adapter.showPdfAdapter.notifyDataSetChanged()
    }

    fun showPasswordDialog(activity: FragmentActivity, builder: Function1<String, Unit>) {
        val view = activity.layoutInflater.inflate(R.layout.password_dialog, null, false)
        // A missing input field throws an exception that names the resource ID, the same way
        // ErrorDialog handles missing views.
        val passwordInput = app.util.ImageUtils.findChildViewById(R.id.passwordInput, view) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.passwordInput))
        val root = view as LinearLayout
        val binding = RelativeRootBinding(3, passwordInput, root)
        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(activity)
        // params and dialogBuilder are the same builder object, so calls made on either configure
        // one dialog.
        val params = dialogBuilder
        params.setTitle(params.context.getText(R.string.protected_pdf))
        params.setView(root)
        // The OK button's listener gets both the binding, which holds the password field, and the
        // String callback.
        dialogBuilder.setPositiveButton(mu.bruno.lib.R.string.ok, RenameDialogClickListener(binding, builder))
        params.setIcon(R.drawable.ic_baseline_lock_24)
        dialogBuilder.create().apply {
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun invokeEditor(scope: CoroutineScope, block: LambdaDispatcher) {
        // The block receives whether the scope is still active at the moment of this call.
        block.invoke(scope.isActive)
    }

    fun deliverBitmap(completionBlock: Function1<Bitmap, Unit>, bitmap: Bitmap) {
        completionBlock.invoke(bitmap)
    }
}
