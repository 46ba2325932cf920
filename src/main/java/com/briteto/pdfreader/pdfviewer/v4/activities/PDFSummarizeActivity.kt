/*
 * Lets the user pick pages to summarize, then starts the summary work either at once or after an
 * offer dialog. onPagesPicked runs after picking. It reads the "Premium" flag from the preferences
 * named after the app. Premium users go straight to showProcessingDialog. Everyone else sees a
 * dialog whose three buttons lead to a trial action that carries the picked paths, a dismiss, or
 * an upgrade action. showProcessingDialog shows a progress dialog that cannot be cancelled and
 * hands the paths and that dialog to a TaskCoroutine on the IO dispatcher; processingState moves
 * from 0 to 1 once that work has been launched.
 */
package com.briteto.pdfreader.pdfviewer.v4.activities

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.chat.adapter.DataActionClickListener
import app.databinding.ActivityToolsPagePdfPickBinding
import insets.InsetsUtils
import app.photoeditor.DialogDismissListener
import app.tasks.TaskCoroutine
import app.util.ImageUtils
import com.airbnb.lottie.LottieAnimationView
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.tools.activities.PagePickActivity

import ui.binding.AiAssistantDialogBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PDFSummarizeActivity : PagePickActivity() {

    /**
     * Reset to 0 on every call to showProcessingDialog, even one with no paths, and set to 1 only
     * after the dialog is shown and the task is launched.
     */
    var processingState = 0

    companion object {
        /**
         * Zero serves as the pick limit and as the floor the selected count must exceed before the
         * action button is enabled.
         */
        const val DEFAULT_POSITION = 0
    }

    override fun applyInsetsStatusBar(view: View) {
        InsetsUtils.applyInsetsAsPadding(view, 1)
    }

    override fun applyInsetsNavigationBar(view: View) {
        InsetsUtils.applyInsetsAsPadding(view, 2)
    }

    override fun applyInsetsStatusBar2(view: View) {
        InsetsUtils.applyInsetsAsMargin(1, view)
    }

    override fun applyInsetsNavigationBar2(view: View) {
        InsetsUtils.applyInsetsAsMargin(2, view)
    }

    override fun getTitleRes(): Int {
        return R.string.summarize
    }

    override fun getPickLimit(): Int {
        return DEFAULT_POSITION
    }

    var summaryJob: Pair<*, *>? = null
    var summaryRequested = false

    override fun onPagesPicked(paths: ArrayList<Int>) {
        // No dialog is built for an activity that is finishing or already destroyed.
        if (this.isDestroyed || this.isFinishing) return

        val sharedPref = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE)
        val editor = sharedPref.edit()

        // Only the exact value 1 counts as premium. A missing key reads as 0, and 0 or any other
        // number takes the offer-dialog path.
        val isPremium = sharedPref.getInt("Premium", 0)
        if (isPremium == 1) {
            showProcessingDialog(paths)
            return
        }

        val dialog = Dialog(this)
        val dialogBinding = AiAssistantDialogBinding.inflate(layoutInflater)
        // The root is cast to RelativeLayout, so the dialog layout must have that root type or
        // this throws ClassCastException.
        dialog.setContentView(dialogBinding.root as RelativeLayout)
        // With a transparent window background and a full-width, content-height window, only the
        // layout's own background shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        (dialogBinding.dialogTitle as TextView).text = getString(R.string.ai_summarize)

        (dialogBinding.tryAssistantLayout as RelativeLayout).setOnClickListener(
            com.bririzo.tools.ai.adapter.ActionClickListener(
                9,
                dialog,
                this,
                paths,
            )
        )

        (dialogBinding.cancelButton as TextView).setOnClickListener(DialogDismissListener(dialog, 2))

        (dialogBinding.upgradeLayout as LinearLayout).setOnClickListener(DataActionClickListener(dialog, this, 11))

        dialog.show()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        (binding as ActivityToolsPagePdfPickBinding).toolbar.title = getString(R.string.select_file)
    }

    /**
     * Receives the current selection size. Against the zero floor, 0 selected disables the action
     * button and 1 or more enables it.
     */
    override fun updateSelectionTitle(selectedCount: Int) {
        (binding as ActivityToolsPagePdfPickBinding).actionButton.isEnabled = selectedCount > DEFAULT_POSITION
    }

    fun showProcessingDialog(paths: ArrayList<Int>) {
        processingState = 0
        // An empty list returns before any dialog or task exists, so processingState stays 0.
        if (paths.isEmpty()) return
        val dialog = Dialog(this)
        val dialogContent = layoutInflater.inflate(R.layout.dialog_ai_feature_processing, null, false)
        val view = dialogContent
        // i is set to each ID just before that ID is looked up. If a lookup returns null, the
        // exception at the end names that exact view; for example, a missing subtitle leaves i at
        // R.id.subtitle.
        var i = R.id.dot_lottie_ai
        val dot_lottie_ai = ImageUtils.findChildViewById(R.id.dot_lottie_ai, view) as LottieAnimationView?
        if (dot_lottie_ai != null) {
            i = R.id.lottie_loading
            val lottie_loading = ImageUtils.findChildViewById(R.id.lottie_loading, view) as LottieAnimationView?
            if (lottie_loading != null) {
                i = R.id.minimize
                val minimizeBtn = ImageUtils.findChildViewById(R.id.minimize, view) as TextView?
                if (minimizeBtn != null) {
                    i = R.id.subtitle
                    val subtitle = ImageUtils.findChildViewById(R.id.subtitle, view) as TextView?
                    if (subtitle != null) {
                        i = R.id.title
                        val title = ImageUtils.findChildViewById(R.id.title, view) as TextView?
                        if (title != null) {
                            // If the layout's root is some other type, this cast throws
                            // ClassCastException instead of the NullPointerException below.
                            val rootView = view as RelativeLayout


                            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            dialog.setContentView(rootView)

                            // With the minimize button hidden and cancelling turned off, back
                            // presses and outside taps leave the dialog up; only code holding the
                            // dialog can dismiss it.
                            minimizeBtn.visibility = View.GONE
                            dialog.setCancelable(false)
                            dialog.show()
                            // Set after show() and before launch, so state 1 means the dialog is
                            // visible and the task has been requested.
                            processingState = 1
                            // A new scope on the IO dispatcher runs TaskCoroutine with this
                            // activity, the paths and the shown dialog; null and 5 are passed as
                            // given.
                            CoroutineScope(Dispatchers.IO).launch(
                                block = TaskCoroutine(this, paths, dialog, null, 5)
                            )
                            return

                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. i then holds the ID of that missing
        // view.
        val resourceName = view.resources.getResourceName(i)
        val str: String = "Missing required view with ID: ".plus(resourceName)
        throw NullPointerException(str)
    }

}
