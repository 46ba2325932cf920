/*
 * Shows PDF file specs in a one-column list and leads to a merge once there are at least two.
 * onCreate wires a CloudFileAdapter and a SwipeDragCallback to each other. It hooks backButton to
 * a DocumentPickHandle through DataActionClickListener (code 29) and picks the merge button's
 * listener variant from the "is_iap" check. Last, it fills the list from the "args_file_specs"
 * extra. startMerge opens EnterFileNamePopup with a UiActionConsumer (code 6) holding the
 * adapter's items. A PdfHolder is created in onCreate and released in onDestroy.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import app.ui.callbacks.ActionConsumer
import ad.AdSdkManager
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import base.PopupHost
import app.pdf.callbacks.MergePdfClickListener
import app.pdf.callbacks.SwipeDragCallback
import app.chat.adapter.DataActionClickListener
import app.cloud.ui.CloudFileAdapter
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import app.databinding.ActivityToolsMergePdfBinding
import ads.fallback.AdTaskRunner
import filebrowser.FileSpec
import app.ui.flow.UiActionConsumer
import insets.InsetsUtils
import app.pdf.NoopListener
import app.pdf.PdfHolder
import picker.DocumentPickHandle
import popup.EnterFileNamePopup
import popup.ExitWarningPopup
import app.util.MiscUtils

open class MergePdfActivity : PopupHost<ActivityToolsMergePdfBinding>() {
    @JvmField var fileLoader: PdfHolder? = null
    /**
     * Assigned in onCreate; startMerge reads its items, so it must not run earlier.
     */
    lateinit var fileAdapter: CloudFileAdapter
    final override val bindingClass: Class<ActivityToolsMergePdfBinding>
        get() = ActivityToolsMergePdfBinding::class.java

    /**
     * Same inset mapping as the page manager: side 2 for the navigation-bar hooks and side 1 for
     * the status-bar ones. Padding and margin take their arguments in opposite order.
     */
    override fun applyInsetsNavigationBar(view: View) {
        InsetsUtils.applyInsetsAsPadding(view, 2)
    }

    override fun applyInsetsNavigationBar2(view: View) {
        InsetsUtils.applyInsetsAsMargin(2, view)
    }

    override fun applyInsetsStatusBar(view: View) {
        InsetsUtils.applyInsetsAsPadding(view, 1)
    }

    override fun applyInsetsStatusBar2(view: View) {
        InsetsUtils.applyInsetsAsMargin(1, view)
    }

    /**
     * Always returns true after showing the warning popup, whose confirm action is an AdTaskRunner
     * with code 22.
     */
    final override fun onBackPressedIntercept(): Boolean {
        ExitWarningPopup(this).apply {
            this.onConfirm = AdTaskRunner(this@MergePdfActivity, 22)
            // The popup options are fields of the popup view itself.
            this.dismissOnBackPressed = true
            this.dismissOnTouchOutside = true
            this.hasShadowBg = true
        }.show()
        return true
    }

    /**
     * Needs at least two files. With 0 or 1 items the toast shows and the method returns; with 2
     * or more the name popup opens. Unlike the page manager, the toast uses this activity as its
     * context.
     */
    fun startMerge() {
        var items = fileAdapter.items
        if (items.size < 2) {
            Toast.makeText(
                this@MergePdfActivity ,
                R.string.mix_txt_add_two_file_or_more_to_merge ,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        EnterFileNamePopup(this).apply {
            this.resultHelper = UiActionConsumer(this@MergePdfActivity , items , 6)
            // The popup options are fields of the popup view itself.
            this.dismissOnBackPressed = true
            this.dismissOnTouchOutside = true
            this.hasShadowBg = true
        }.show()
    }

    final override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        MiscUtils.setStatusBarWhite(this)
        MiscUtils.setLightStatusBar(true, this)
        // Created with the same arguments as in ManagePageActivity, and released in onDestroy.
        this.fileLoader = PdfHolder(4, false).apply {
            this.setListener(NoopListener.INSTANCE)
        }
        (binding as ActivityToolsMergePdfBinding).toolbar.setNavigationOnClickListener(
            MergePdfClickListener(this, 0)
        )
        this.fileAdapter = CloudFileAdapter(0, 1)
        val swipeDragCallback = SwipeDragCallback(1, Paint().apply {
            this.isAntiAlias = true
            this.color = Color.parseColor("#11000000")
        })
        // As on the page screen, the adapter and the callback point at each other. The adapter's
        // host is ActionConsumer code 11 over the callback, and the callback reports to the
        // adapter as its actionListener.
        this.fileAdapter.host = ActionConsumer(swipeDragCallback, 11)
        swipeDragCallback.actionListener = this.fileAdapter
        // Attach the touch helper only when the list view changes
        val recyclerView: RecyclerView = (binding as ActivityToolsMergePdfBinding).fileList
        // Comparing against the stored view keeps the touch helper from being attached twice to
        // the same fileList.
        if (swipeDragCallback.recyclerView != recyclerView) {
            swipeDragCallback.recyclerView = recyclerView
            swipeDragCallback.touchHelper.attachToRecyclerView(recyclerView)
        }
        // The flag value is 3 here versus 51 in ManagePageActivity. Long-press drag and swipe are
        // then both disabled.
        swipeDragCallback.swipeFlags = 3
        swipeDragCallback.longPressDragEnabled = false
        swipeDragCallback.swipeEnabled = false
        (binding as ActivityToolsMergePdfBinding).fileList.adapter = this.fileAdapter
        (binding as ActivityToolsMergePdfBinding).fileList.layoutManager =
            QuickGridLayoutManager(this, 1)
        // copyHandler is created once here and handed to the backButton listener, which wraps it
        // with code 29.
        val copyHandler = DocumentPickHandle(this)
        ViewUtils.singleClick(
            (binding as ActivityToolsMergePdfBinding).backButton,
            DataActionClickListener(this, copyHandler, 29)
        )
            // When this check with App.instance and "is_iap" returns true, the button gets the
            // premium drawable as its right-hand compound icon and uses listener variant 1.
            // Otherwise its icons are left alone and it uses variant 2.
            if (com.bumptech.glide.c_2.p(App.instance, "is_iap")) {
                (binding as ActivityToolsMergePdfBinding).mergeButton.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, getResources().getDrawable(
                        R.drawable.v5_ic_premium, getTheme()
                    ), null
                )
                ViewUtils.singleClick(
                    (binding as ActivityToolsMergePdfBinding).mergeButton,
                    MergePdfClickListener(this, 1)
                )
            } else {
                ViewUtils.singleClick(
                    (binding as ActivityToolsMergePdfBinding).mergeButton,
                    MergePdfClickListener(this, 2)
                )
            }
            // The list is filled last, after the adapter and layout manager are set. A missing
            // extra makes !! throw, and a value that is not an ArrayList fails the cast; both end
            // in the empty catch, so no list is submitted. Copying into a new ArrayList keeps the
            // adapter from sharing the intent's list object.
            try {
                val fileSpecsList =
                    intent.getSerializableExtra("args_file_specs") as ArrayList<FileSpec>?
                fileAdapter.submitList(ArrayList<FileSpec>(fileSpecsList!!))
            } catch (ignored: Exception) {
            }
    }

    /**
     * Only fileLoader is released here, and the !! relies on onCreate having created it.
     */
    final override fun onDestroy() {
        super.onDestroy()
        this.fileLoader!!.release()
        this.fileLoader = null
    }

    /**
     * Ad SDK init runs on each resume, before the banner is placed in topFrame.
     */
    final override fun onResume() {
        super.onResume()
        AdSdkManager.getInstance().init(applicationContext)
        AdSdkManager.getInstance().showBanner((binding as ActivityToolsMergePdfBinding).topFrame)
    }

    /**
     * newIntent passes the list through unchanged. onCreate expects it under the same
     * "args_file_specs" key as an ArrayList of filebrowser.FileSpec.
     */
    companion object {
        const val INITIAL_VALUE = 0

        /** Opens the merge screen with the picked files (the list read back as "args_file_specs"). */
        @JvmStatic
        fun newIntent(context: android.content.Context, fileSpecs: ArrayList<*>?): android.content.Intent =
            android.content.Intent(context, MergePdfActivity::class.java).putExtra("args_file_specs", fileSpecs)
    }
}
