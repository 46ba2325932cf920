package rating

import android.view.View
import app.filelist.OverlayPanel
import com.briteto.pdfreader.pdfviewer.v3.MainActivity

/** The rate dialog's "later" button (v3 MainActivity, kind 9): closes the dialog, saving no rating. */
class RateLaterClickListener(val activity: MainActivity, val dialog: OverlayPanel, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.hide()
    }
}
