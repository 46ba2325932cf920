package app.photoeditor

import android.app.Dialog
import android.view.View

/** Closes [dialog] on a tap; [kind] only tells the call sites apart. */
class DialogDismissListener(val dialog: Dialog, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
