/*
 * Shows an error dialog with Cancel and Try again actions that outside taps do not close. The
 * constructor inflates the layout, binds both text views by ID and sets up the window before the
 * dialog is shown: content fits the system windows, navigation bars are hidden and the width fills
 * the screen. onCreate then wires each button to dismiss the dialog and run its callback.
 */
package com.bririzo.tools.ai.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.briteto.pdfreader.pdfviewer.R
import databinding.DialogErrorBinding

/**
 * cancel and tryAgain are vars, and the click handlers read them when tapped, so reassigning
 * either before a tap changes what runs.
 */
class ErrorDialog(context: Context, var cancel: () -> Unit, var tryAgain: () -> Unit): Dialog(context) {

    val dialogBinding: DialogErrorBinding
    init {
        val view = layoutInflater.inflate(R.layout.dialog_error, null, false)
        // A missing view fails at construction with an exception that names the resource ID, so
        // the binding never holds null views.
        val tvCancel = app.util.ImageUtils.findChildViewById(R.id.tvCancel, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvCancel))
        val tvTryAgain = app.util.ImageUtils.findChildViewById(R.id.tvTryAgain, view) as AppCompatTextView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTryAgain))
        // The layout's root must be a FrameLayout; any other root type throws ClassCastException
        // here.
        val root = view as FrameLayout
        dialogBinding = DialogErrorBinding(root, tvCancel, tvTryAgain)
        setCanceledOnTouchOutside(false)
        setContentView(root)
        window?.let { androidx.core.view.WindowCompat.setDecorFitsSystemWindows(it, true) }
        window?.let {
            val content = window!!.decorView.findViewById<View>(android.R.id.content)
            // The compat controller picks the implementation matching the running API level
            val controller = WindowInsetsControllerCompat(it, content!!)
            controller.hide(WindowInsetsCompat.Type.navigationBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Click listeners are attached here and not in the constructor, so they are set when the
     * dialog is first created for display.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogBinding.tvCancel.setOnClickListener {
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog does so after this one has closed.
            dismiss()
            cancel.invoke()

        }
        dialogBinding.tvTryAgain.setOnClickListener {
            dismiss()
            tryAgain.invoke()
        }
    }
}
