/*
 * Routes one accepted value to a handler chosen by the action code fixed at construction. The
 * target is the object the handler works on, and the accepted value is its argument. Codes 0 to 15
 * each have a branch, and any other code goes to the watermark-bitmap handler. Both objects are
 * cast to the types that branch expects, so pairing a code with the wrong objects fails at the
 * cast. The handlers apply a zoom, move on after cloud login, sign-up or code confirmation, report
 * a tool's output or failure, start a drag, or show a list or bitmap.
 */
package app.ui.callbacks

import android.content.Intent
import android.graphics.Bitmap
import android.os.Message
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ads.InterstitialManager
import app.alltools.CallbackDispatcher
import app.cloud.ui.CloudFileAdapter
import app.core.TaskDispatcher
import app.databinding.WatermarkCustomBinding
import app.pdf.callbacks.SwipeDragCallback
import app.pdf.home.ClickHandler
import app.pdf.home.WatermarkTextFragment
import app.ui.flow.OtpConfirmFragment
import app.ui.flow.PlainBindingFragment
import java.lang.Runnable
import com.google.android.material.snackbar.Snackbar
import com.briteto.pdfreader.pdfviewer.cloud.fragments.CloudAuthLoginFragment
import cloud.alvotor.SignUpFragment
import com.applovin.impl.i5_2
import com.bumptech.glide.c_2
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.Tokens
import com.briteto.pdfreader.pdfviewer.cloud.model.auth.UserInfo
import com.briteto.pdfreader.pdfviewer.tools.activities.DocumentPickActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.ExtractPageActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.MergePdfActivity
import com.briteto.pdfreader.pdfviewer.tools.activities.SplitPdfActivity
import com.google.android.material.snackbar.SnackbarContentLayout
import com.itextpdf.text.BadElementException
import com.itextpdf.text.Image
import com.ixronia.office.renderer.viewer.RendererView
import app.callback.ValueListener
import listing.FileListPresenter
import tasks.TaskRunner
import watermark.SearchState
import java.io.ByteArrayOutputStream
import java.io.IOException

class ActionConsumer : ValueListener<Any?> {
    val action: Int
    val target: Any?

    constructor(target: Any?, action: Int) : super() {
        this.target = target
        this.action = action
    }

    /**
     * A non-null cast such as t as Float throws on null, while the nullable casts pass null
     * through to the handler. Codes 10 and 11 behave the same.
     */
    override fun accept(t: Any?) {
        when (action) {
            0 -> rendererZoom(target as RendererView, t as Float)
            1 -> adManagerAdReady(target as com.applovin.impl.sdk.ad.a_2?, t as i5_2?)
            2 -> adManagerAdEvent(target as String?, t as i5_2?)
            3 -> cloudUiCloudManagerActivity(target as CloudManagerActivity?, t as java.util.ArrayList<*>?)
            4 -> cloudFlowLogin(target as CloudAuthLoginFragment, t as UserInfo?)
            5 -> cloudFlowRegister(target as SignUpFragment, t as String?)
            6 -> authOtpVerify(target as OtpConfirmFragment, t as String?)
            7 -> cloudLoginHelperListener(target as Runnable, t as Tokens?)
            8 -> documentPickActivity(target as DocumentPickActivity, t as Int?)
            9 -> extractPageActivity(target as ExtractPageActivity, t as List<*>?)
            10 -> swipeDragCallbackInit(target as SwipeDragCallback, t as ViewHolder)
            11 -> swipeDragCallbackInit1(target as SwipeDragCallback, t as ViewHolder)
            12 -> cloudUiCloudFileAdapter(target as CloudFileAdapter, t as java.util.ArrayList<*>?)
            13 -> mergePdfActivity(target as MergePdfActivity, t as String?)
            14 -> splitPdfActivity(target as SplitPdfActivity, t as String?)
            15 -> watermarkPdfActivity(target as FileListPresenter, t as List<*>?)
            else -> watermarkTextFragment(target as WatermarkTextFragment, t as Bitmap?)
        }
    }

    /**
     * The raw zoom is kept as the zoom view's tag, while density gets the snapped value. For
     * example, 1.3 gives round(2.6) = 3, so 1.5; 0.4 gives 0.5, raised to 0.75; and 5 gives 3.
     */
    private fun rendererZoom(rendererView: RendererView, zoom: Float) {
        rendererView.zoomPercentView?.tag = zoom
        val adapter = rendererView.adapter
        // snap to half steps between 0.75 and 3
        adapter.density = Math.max(Math.min(Math.round(zoom * 2.0f) / 2.0f, 3.0f), 0.75f)
        val handler = adapter.loadHandler
        // Removing any pending message 2 before posting another means a quick run of zoom changes
        // leaves one message, sent 100 ms after the last change.
        handler.removeMessages(2)
        handler.sendMessageDelayed(Message.obtain(handler, 2), 100L)
    }

    private fun adManagerAdReady(adManager: com.applovin.impl.sdk.ad.a_2?, adEvent: i5_2?) {
        com.applovin.impl.sdk.ad.a_2.e1(adManager, adEvent)
    }

    private fun adManagerAdEvent(tag: String?, adEvent: i5_2?) {
        com.applovin.impl.sdk.ad.b.J(tag, adEvent)
    }

    /**
     * A null activity makes !! throw. The list cast to FileSpec elements is unchecked, so a wrong
     * element type surfaces only where elements are read.
     */
    private fun cloudUiCloudManagerActivity(activity: CloudManagerActivity?, files: java.util.ArrayList<*>?) {
        CloudManagerActivity.uploadFiles(activity!!, files as java.util.ArrayList<filebrowser.FileSpec?>)
    }

    /**
     * The event is logged in every case. The screen change runs only while the fragment still has
     * an activity, and finishing that activity after starting CloudManagerActivity drops the login
     * screen from the back path.
     */
    private fun cloudFlowLogin(fragment: CloudAuthLoginFragment, userInfo: UserInfo?) {
        App.logEvent("login_oke")
        val activity = fragment.activity
        if (activity != null) {
            val intent = Intent(activity, CloudManagerActivity::class.java)
            fragment.startActivity(intent)
            activity.finish()
        }
    }

    /**
     * -1 is Snackbar.LENGTH_SHORT. The snackbar is made with empty text and its message is set on
     * the first child's message view, which relies on that child being a SnackbarContentLayout.
     */
    private fun cloudFlowRegister(fragment: SignUpFragment, callbackFactory: String?) {
        App.logEvent("sign_up_oke")
        if (null != fragment.view) {
            val view = fragment.view
            val message = fragment.getString(R.string.f_cloud__txt_registered_successfully)
            if (view != null) {
                val bar = Snackbar.make(view, "", -1)
                ((bar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout).messageView.text = message
                bar.show()
            }
        }
        // With back-stack entries present, popping returns to the previous screen; with none, a
        // new login fragment is shown instead.
        if ((fragment.extraTransaction().manager as FragmentManager).backStackEntryCount > 0) {
            fragment.extraTransaction().popFragment()

        } else {
            fragment.extraTransaction().showFragment(CloudAuthLoginFragment(), TaskDispatcher(15))
        }
    }

    /**
     * Pending transactions are executed before the navigator task runs, so the task sees a
     * fragment manager whose queued changes are already applied.
     */
    private fun authOtpVerify(fragment: OtpConfirmFragment, callbackFactory: String?) {
        val navigator = app.holder.PolyHolder(0, fragment.extraTransaction().manager, holders.ValueHolder())
        fragment.extraTransaction().manager.executePendingTransactions()
        navigator.runIgnoringState(TaskRunner(navigator, 29))
        fragment.extraTransaction().showFragment(PlainBindingFragment(), TaskDispatcher(15))
    }

    /**
     * The listener runs only after saveTokens returns; if saveTokens throws, the listener never
     * runs.
     */
    private fun cloudLoginHelperListener(listener: Runnable, tokens: Tokens?) {
        c_2.saveTokens(tokens)
        listener.run()
    }

    /**
     * Mode 0 with a positive count returns the result. Mode 0 with a count of 0 and every other
     * mode only refresh the title; for example, mode 0 with 0 selected calls updateTitle(0).
     */
    private fun documentPickActivity(activity: DocumentPickActivity, selectedCount: Int?) {
        // With mode 0 the value must not be null, or !! throws. In other modes the check
        // short-circuits and updateTitle(int) gets the value, which must not be null either.
        if (activity.mode == 0 && selectedCount!! > 0) {
            activity.returnResult()
        } else {
            activity.updateTitle(selectedCount!!)
        }
    }

    /**
     * The loading dialog is dismissed on both outcomes. A null list is the failure signal and
     * shows a toast, while an empty but non-null list still goes on to the interstitial with a
     * dispatcher carrying code 13.
     */
    private fun extractPageActivity(activity: ExtractPageActivity, outputs: List<*>?) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
        if (null != outputs) {
            InterstitialManager.showInterstitial(activity,
                    CallbackDispatcher(activity, outputs, 13))
        } else {
            Toast.makeText(activity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show()
        }
    }

    private fun swipeDragCallbackInit(callBackAdapter: SwipeDragCallback, viewHolder: ViewHolder) {
        callBackAdapter.touchHelper.startDrag(viewHolder)
    }

    private fun swipeDragCallbackInit1(callBackAdapter: SwipeDragCallback, viewHolder: ViewHolder) {
        callBackAdapter.touchHelper.startDrag(viewHolder)
    }

    private fun cloudUiCloudFileAdapter(adapter: CloudFileAdapter, selectedItems: java.util.ArrayList<*>?) {
        adapter.submitList(selectedItems as List<Any>?)
    }

    /**
     * Same shape as the page-extraction handler, with a non-null output path as the success signal
     * and code 15 on the dispatcher.
     */
    private fun mergePdfActivity(activity: MergePdfActivity, outputPath: String?) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
        if (outputPath != null) {
            InterstitialManager.showInterstitial(activity,
                    CallbackDispatcher(activity, outputPath, 15))
        } else {
            Toast.makeText(activity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Same shape as the merge handler, with dispatcher code 16.
     */
    private fun splitPdfActivity(activity: SplitPdfActivity, outputPath: String?) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
        if (outputPath != null) {
            InterstitialManager.showInterstitial(activity,
                    CallbackDispatcher(activity, outputPath, 16))
        } else {
            Toast.makeText(activity, R.string.mix_txt_something_went_wrong, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Null and empty lists are treated alike and show only the message view. Any other list shows
     * only the list view and is bound to it.
     */
    private fun watermarkPdfActivity(activity: FileListPresenter, items: List<*>?) {
        if (items != null && !items.isEmpty()) {
            activity.showOnly(activity.binding.listView)

            activity.bindItems(activity.binding.listView, items)
        } else {
            activity.showOnly(activity.binding.messageView)

            activity.binding.messageView.setText(activity.emptyMessage())
        }
    }

    /**
     * A null bitmap leaves the fragment unchanged. Otherwise the preview and click handler are set
     * before encoding, so they show the new bitmap even if encoding fails.
     */
    private fun watermarkTextFragment(fragmentRef: WatermarkTextFragment, bitmap: Bitmap?) {
        if (bitmap != null) {
            (fragmentRef.binding as WatermarkCustomBinding).ivAlphaIcon.setImageBitmap(bitmap)
            (fragmentRef.binding as WatermarkCustomBinding).ivImageIcon.visibility = View.VISIBLE
            (fragmentRef.binding as WatermarkCustomBinding).tvLabel.visibility = View.GONE
            (fragmentRef.binding as WatermarkCustomBinding).ivImageIcon.setOnClickListener(ClickHandler(fragmentRef, 0))
            val state = fragmentRef.state as SearchState
            try {
                // The bitmap becomes PNG bytes, for which Android ignores the quality value, and
                // iText builds its Image from those bytes.
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                state.image = Image.getInstance(stream.toByteArray())
            } catch (e: BadElementException) {
                // the previous watermark image stays when encoding fails
            } catch (e: IOException) {
                // the previous watermark image stays when encoding fails
            }
            // Runs whether or not encoding succeeded.
            fragmentRef.refreshWatermark()
        }
    }
}
