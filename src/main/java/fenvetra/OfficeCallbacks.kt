/*
 * Adapts EztOfficeActivity to an insets listener and a result callback, with kind choosing how
 * onResult reads its argument. Kinds 1 and 2 take a Boolean permission result and open the scanner
 * or the image-to-PDF search screen. Kind 3 takes a picked Uri, keeps access to it and routes it
 * by MIME type. Any other kind passes a possibly null Uri to the pending smart save.
 */
package fenvetra

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.synedor.documentreader.wordoffice.office.EztOfficeActivity
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.ScannerActivity
import pdf.editor.ui.ResultCallback

class OfficeCallbacks : OnApplyWindowInsetsListener, ResultCallback {

    val activity: EztOfficeActivity
    val kind: Int

    constructor(activity: EztOfficeActivity, kind: Int) {
        this.activity = activity
        this.kind = kind
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        activity.applyWindowInsets(view, insets)
        // The insets are returned unconsumed, so child views still receive them after the activity
        // applies them.
        return insets
    }

    override fun onResult(arg: Any?) {
        when (kind) {
            1 -> {
                val granted = arg as Boolean
                // A grant while the activity is finishing does nothing, while a denial always
                // shows the toast.
                if (granted && !activity.isFinishing) {
                    activity.startActivity(Intent(activity, ScannerActivity::class.java))
                } else if (!granted) {
                    val msg = activity.getString(R.string.office_camera_permission_required)
                    activity.showToast(msg)
                }
            }
            2 -> {
                val granted = arg as Boolean
                if (granted && !activity.isFinishing) {
                    val intent = Intent(activity, ImageToPDFActivity::class.java)
                    activity.startActivity(
                        intent.putExtra(
                            "ActivityAction",
                            "FileSearch"
                        )
                    )
                } else if (!granted) {
                    val msg = activity.getString(R.string.office_image_permission_required)
                    activity.showToast(msg)
                }
            }
            3 -> {
                val uri = arg as Uri?
                if (uri != null) {
                    activity.persistUriPermission(uri)
                    val mime = activity.getContentResolver().getType(uri)
                    activity.routeUri(uri, mime)
                }
            }
            else -> {
                val uri = arg as Uri?
                activity.completePendingSmartSave(uri)
            }
        }
    }
}
