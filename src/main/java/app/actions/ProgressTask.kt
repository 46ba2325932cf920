/*
 * Runs a compression job for one of three hosts and reports its progress and result back to that
 * host's UI. A kind tag fixed by the constructor picks which host type target is cast to in each
 * callback. showProgress stores a dialog on the host, onProgress posts updates to the UI thread,
 * and onFinished dismisses that dialog and then opens the done screen or shows an error toast.
 * Fragment hosts are checked for being attached before requireActivity is used.
 */
package app.actions

import android.content.Context
import android.content.ContextWrapper
import android.widget.Toast
import app.home.DiscoverFragment
import com.briteto.pdfreader.pdfviewer.v4.utils.AppUtils
import com.briteto.pdfreader.pdfviewer.tools.activities.ProcessDoneActivity
import com.briteto.pdfreader.pdfviewer.v5.activities.AllToolsActivity
import com.sysafen.ezteditor.ThunkDispatcher
import filebrowser.FileSpec
import mu.bruno.lib.R
import tasks.BaseTask

/**
 * Every callback branches on kind, so a new host type needs a new constructor and a branch in all
 * three overrides.
 */
class ProgressTask : BaseTask {
    /**
     * 0 means a BaseFileFragment, 1 an AllToolsActivity, and 2 a DiscoverFragment; the value is
     * set once per constructor and never changes.
     */
    val kind: Int
    val target: Any

    constructor(fragment: BaseFileFragment<*, *>, ctx: ContextWrapper, inputPath: String, param: String?) : super(
        ctx, inputPath, param
    ) {
        kind = 0
        target = fragment
    }

    constructor(tool: AllToolsActivity, inputPath: String, param: String?) : super(tool, inputPath, param) {
        kind = 1
        target = tool
    }

    /**
     * The !! throws a NullPointerException at construction when ctx is null.
     */
    constructor(inputPath: String, fragment: DiscoverFragment, ctx: Context?, param: String?) : super(ctx!!, inputPath, param) {
        kind = 2
        target = fragment
    }

    /**
     * The returned dialog is stored in a field on the host; onFinished reads the same field back
     * to dismiss it.
     */
    override fun showProgress() {
        when (kind) {
            0 -> {
                val f = target as BaseFileFragment<*,*>
                f.progressDialog = AppUtils.showCompressDialog(f.requireActivity()) { ThunkDispatcher(this, 13).invoke() }
            }
            1 -> {
                val t = target as AllToolsActivity
                t.loadingDialog = AppUtils.showCompressDialog(t) { ThunkDispatcher(t, 16).invoke() }
            }
            else -> {
                val f = target as DiscoverFragment
                f.dialog = AppUtils.showCompressDialog(f.requireActivity()) { ThunkDispatcher(f, 23).invoke() }
            }
        }
    }

    override fun onProgress(percent: Int) {
        when (kind) {
            0 -> {
                val f = target as BaseFileFragment<*,*>
                // Progress for a detached fragment is dropped here, because requireActivity
                // would throw.
                if (f.isAdded && !f.isDetached) {
                    // Updates are wrapped in a Runnable and posted to the UI thread, so this
                    // callback can be invoked from any thread.
                    f.requireActivity().runOnUiThread(com.applovin.impl.adview.CompressProgressUpdate(this, percent, 7))
                }
            }
            1 -> {
                val t = target as AllToolsActivity
                t.runOnUiThread(com.applovin.impl.adview.CompressProgressUpdate(t, percent, 9))
            }
            else -> {
                // Progress for a detached fragment is dropped here, because requireActivity
                // would throw.
                val f = target as DiscoverFragment
                if (f.isAdded && !f.isDetached) f.requireActivity().runOnUiThread(com.applovin.impl.adview.CompressProgressUpdate(f, percent, 12))
            }
        }
    }

    /**
     * Each branch dismisses the host's dialog, then opens ProcessDoneActivity with the output path
     * on success or shows the something_error toast on failure.
     */
    override fun onFinished(outputPath: String, success: Boolean) {
        when (kind) {
            0 -> {
                val f = target as BaseFileFragment<*,*>
                // When the fragment is detached, even the dialog is left alone here;
                // BaseFileFragment.onDestroy dismisses it instead.
                if (f.isAdded && !f.isDetached) {
                    val d = f.progressDialog
                    if (d != null) {
                        d.dismiss()
                    }
                    if (success) {
                        f.startActivity(ProcessDoneActivity.createIntent(f.requireActivity(), 9, FileSpec(outputPath)))
                    } else {
                        Toast.makeText(f.requireActivity(), f.getString(R.string.something_error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
            1 -> {
                val t = target as AllToolsActivity
                val d = t.loadingDialog
                if (d != null) {
                    d.dismiss()
                }
                if (success) {
                    t.startActivity(ProcessDoneActivity.createIntent(t, 9, FileSpec(outputPath)))
                } else {
                    Toast.makeText(t, t.getString(R.string.something_error), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Unlike kind 0, the dialog is dismissed before the attachment check, so it closes
                // even when the fragment has gone.
                val f = target as DiscoverFragment
                val d = f.dialog
                if (d != null) {
                    d.dismiss()
                }
                if (!f.isAdded || f.isDetached) return
                if (success) {
                    f.startActivity(ProcessDoneActivity.createIntent(f.requireContext(), 9, FileSpec(outputPath)))
                } else {
                    Toast.makeText(f.requireContext(), f.getString(R.string.something_error), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
