/*
 * Shows the pages of one PDF as thumbnails in a two-column grid and passes the current page list
 * on through a file-name popup. onCreate reads the file from the "args_file_spec" extra and builds
 * a PdfHolder. It links the PageThumbnailAdapter and a SwipeDragCallback both ways, then starts
 * loading with a ManagePageCallback bound to this activity. saveSelectedPages stops at an empty
 * list; otherwise it opens EnterFileNamePopup, whose UiActionConsumer (code 5) gets the items.
 * fileLoader is created in onCreate and released in onDestroy, which also closes pdfCore if one
 * was set.
 */
package com.briteto.pdfreader.pdfviewer.tools.activities

import com.briteto.pdfreader.pdfviewer.Utils.ViewUtils
import app.ui.callbacks.ActionConsumer
import ad.AdSdkManager
import app.adapter.PageThumbnailAdapter
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import base.PopupHost
import app.pdf.callbacks.ManagePageCallback
import app.pdf.callbacks.ManagePageClickListener
import app.pdf.callbacks.SwipeDragCallback
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.briteto.pdf.PdfCore
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import app.databinding.ManagePagesBinding
import ads.fallback.AdTaskRunner
import filebrowser.FileSpec
import app.ui.flow.UiActionConsumer
import insets.InsetsUtils
import app.pdf.NoopListener
import app.pdf.PdfHolder
import popup.EnterFileNamePopup
import popup.ExitWarningPopup
import app.util.MiscUtils

open class ManagePageActivity : PopupHost<ManagePagesBinding>() {
    @JvmField var pdfCore: PdfCore? = null
    /**
     * Assigned in onCreate, and saveSelectedPages reads it, so calling that method before onCreate
     * throws UninitializedPropertyAccessException.
     */
    lateinit var pageAdapter: PageThumbnailAdapter
    @JvmField var selectedPages: ArrayList<Int>? = null
    @JvmField var fileSpec: FileSpec? = null
    @JvmField var fileLoader: PdfHolder? = null
    final override val bindingClass: Class<ManagePagesBinding>
        get() = ManagePagesBinding::class.java

    /**
     * The padding hooks take (view, side) and the margin hooks take (side, view). Side 2 is passed
     * for both navigation-bar hooks and side 1 for both status-bar hooks.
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
     * Always returns true after showing the warning popup. Its onConfirm is an AdTaskRunner with
     * code 21, while the merge screen uses 22.
     */
    final override fun onBackPressedIntercept(): Boolean {
        ExitWarningPopup(this).apply {
            this.onConfirm = AdTaskRunner(this@ManagePageActivity, 21)
            // The popup options are fields of the popup view itself.
            this.dismissOnBackPressed = true
            this.dismissOnTouchOutside = true
            this.hasShadowBg = true
        }.show()
        return true
    }

    /**
     * items is the adapter's list at call time. With zero pages only a toast is shown, using
     * App.instance rather than this activity as context. With one or more pages the popup is built
     * and shown.
     */
    fun saveSelectedPages() {
        var items = pageAdapter.items
        if (items.isEmpty()) {
            Toast.makeText(App.instance, R.string.mix_txt_no_page_to_save, Toast.LENGTH_SHORT).show()
            return
        }
        EnterFileNamePopup(this).apply {
            this.resultHelper = UiActionConsumer(this@ManagePageActivity , items , 5)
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
        // The cast to filebrowser.FileSpec matches what newIntent puts in. A missing extra gives
        // null, and that null is passed to load unchanged.
        this.fileSpec = intent.getSerializableExtra("args_file_spec") as FileSpec?
        this.selectedPages = intent.getIntegerArrayListExtra("args_page_selected")
        // The holder has to exist before the load call further down, and it is kept until
        // onDestroy releases it.
        this.fileLoader = PdfHolder(4, false).apply {
            this.setListener(NoopListener.INSTANCE)
        }
        (binding as ManagePagesBinding).toolbar.setNavigationOnClickListener(ManagePageClickListener(this, 0))
        this.pageAdapter = PageThumbnailAdapter(0)
        val swipeDragCallback = SwipeDragCallback(0, Paint().apply {
            this.isAntiAlias = true
            this.color = Color.parseColor("#11000000")
        })
        // The adapter and the callback reference each other. The adapter forwards actions to the
        // callback through ActionConsumer (code 10), and the callback reports back to the adapter
        // as its actionListener.
        pageAdapter.action = ActionConsumer(swipeDragCallback, 10)
        swipeDragCallback.actionListener = pageAdapter
        // Attach the touch helper only when the list view changes
        val recyclerView: RecyclerView = (binding as ManagePagesBinding).rcvItems
        // Storing recyclerView before attaching keeps the stored view equal to the attached one. A
        // repeated pass with the same rcvItems therefore skips attachToRecyclerView.
        if (swipeDragCallback.recyclerView != recyclerView) {
            swipeDragCallback.recyclerView = recyclerView
            swipeDragCallback.touchHelper.attachToRecyclerView(recyclerView)
        }
        // This flag value differs from the merge screen's 3. Right after it is set, both
        // long-press drag and swipe are switched off on the callback.
        swipeDragCallback.swipeFlags = 51
        swipeDragCallback.longPressDragEnabled = false
        swipeDragCallback.swipeEnabled = false
        (binding as ManagePagesBinding).rcvItems.adapter = this.pageAdapter
        (binding as ManagePagesBinding).rcvItems.layoutManager =
            QuickGridLayoutManager(this, 2)
        // Runs only after the adapter and the grid layout manager are attached to rcvItems.
        fileLoader!!.load(fileSpec, ManagePageCallback(this , 0))
        // singleClick wraps the continue handler, ManagePageClickListener variant 1, while the
        // toolbar navigation uses variant 0.
        ViewUtils.singleClick((binding as ManagePagesBinding).btnContinue, ManagePageClickListener(this, 1))
    }

    /**
     * pdfCore is closed only when one was set, and then cleared. fileLoader is read with !!, so
     * this relies on onCreate having reached the PdfHolder creation.
     */
    final override fun onDestroy() {
        super.onDestroy()
        if (this.pdfCore != null) {
            this.pdfCore!!.close()
            this.pdfCore = null
        }
        this.fileLoader!!.release()
        this.fileLoader = null
    }

    /**
     * The ad SDK is initialised on every resume, before showBanner fills bannerContainer.
     */
    final override fun onResume() {
        super.onResume()
        AdSdkManager.getInstance().init(applicationContext)
        AdSdkManager.getInstance().showBanner((binding as ManagePagesBinding).bannerContainer)
    }

    /**
     * newIntent rebuilds the spec as a filebrowser.FileSpec from the path of the data.files one.
     * It must, because onCreate casts the extra to filebrowser.FileSpec, and any other class would
     * throw ClassCastException there.
     */
    companion object {
        const val INITIAL_VALUE = 0

        /** Opens the page manager on the result file (read back as "args_file_spec"). */
        @JvmStatic
        fun newIntent(context: android.content.Context, fileSpec: com.briteto.pdfreader.pdfviewer.data.files.FileSpec): android.content.Intent =
            android.content.Intent(context, ManagePageActivity::class.java).putExtra("args_file_spec", FileSpec(fileSpec.path))
    }
}
