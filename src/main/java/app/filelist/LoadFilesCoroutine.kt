/*
 * Background step for MainActivity. Most actions rescan the documents and then, on the main
 * thread, run a RefreshDataCoroutine whose kind is derived from the action. Action 1 instead reads
 * the last viewed page from the history database and reopens that file. The rescan and the
 * database read run on the caller's dispatcher; only the follow-up call is switched to
 * Dispatchers.Main.
 */
package app.filelist

import android.util.Log

import androidx.core.view.FileListUtils

import com.briteto.pdfreader.pdfviewer.v3.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dorlarel.PdfHistoryDatabase

import java.io.File

// action selects which task is then run on the main thread
class LoadFilesCoroutine(
    val activity: MainActivity,
    val action: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * Actions map to refresh kinds as 0 to 0, 2 to 1, 3 to 2, 4 to 3, 5 to 5, 6 to 6, 7 to 7 and
     * anything else to 8, so action 4 refreshes with kind 3; no action here yields kind 4.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (action) {
            0 -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 0).invoke(this, null) }
            }
            1 -> {
                try {
                    // The stored triple is read as path first, page number second and zoom level
                    // third; the path string is wrapped in a File for the reopen.
                    val h = PdfHistoryDatabase.getInstance(activity).loadLastPage()
                    val numPage = h.second
                    val committedFileUri = h.first
                    val zoomLevel = h.third
                    val file = File(committedFileUri)
                    withContext(Dispatchers.Main) {
                        OpenRecentFileCoroutine(file, zoomLevel, numPage, activity, committedFileUri, null).invoke(this, null)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            2 -> {
                FileListUtils.rescanDocuments()
                Log.d("ContentValues", "CheckkkkData2")
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 1).invoke(this, null) }
            }
            3 -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 2).invoke(this, null) }
            }
            4 -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 3).invoke(this, null) }
            }
            5 -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 5).invoke(this, null) }
            }
            6 -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 6).invoke(this, null) }
            }
            7 -> {
                FileListUtils.rescanDocuments()
                Log.d("ContentValues", "CheckkkkData2")
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 7).invoke(this, null) }
            }
            else -> {
                FileListUtils.rescanDocuments()
                withContext(Dispatchers.Main) { RefreshDataCoroutine(activity, null, 8).invoke(this, null) }
            }
        }
    }
}
