package scan

import android.media.MediaScannerConnection
import android.net.Uri
import app.alltools.ImportResultToast
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity

/**
 * Waits for the media scan of a file copied into the folder, then, on the main thread, lists the
 * folder again and shows the import toast of [kind] (0 failed, any other value imported).
 */
class ScanCallback(private val activity: FolderActivity, private val kind: Int) :
    MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        activity.runOnUiThread {
            if (!activity.isFinishing && !activity.isDestroyed) activity.refreshList()
            ImportResultToast(activity, kind).run()
        }
    }
}
