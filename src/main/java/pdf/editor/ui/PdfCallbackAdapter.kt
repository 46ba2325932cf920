/*
 * Serves as one callback adapter for many unrelated interfaces: network replies, background tasks,
 * menu presenters, job loading, file list clicks, ad events, bid tokens and editor saves. Its
 * behaviour comes entirely from the object held in target. Each callback casts target to the one
 * type that callback expects and forwards or reacts to the event. The caller must set target,
 * directly or through the Int constructor, to the matching object before any callback fires.
 * handle also replaces target with the file it has just saved.
 */
package pdf.editor.ui

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.briteto.pdf.viewer.DocumentActivity
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v5.activities.FolderActivity
import com.google.ads.mediation.pangle.PangleMediationAdapter
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.vungle.ads.BidTokenCallback

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeProviderCompat
import app.alltools.FolderItemActionListener
import ads.RewardedAdHolder
import databinding.FileOptionsSheetBinding
import app.delegate.MultiHandler
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.pdf.editor.PdfEditorSession
import app.pdf.editor.SaveDocumentTask
import app.filelist.PdfFileItem
import app.filelist.FileClickListener
import app.model.DelegateHolder
import app.pdf.MultiPurposeHolder
import app.jobqueue.JobLoadCallback
import app.files.ItemActionListener
import androidx.appcompat.view.menu.MenuPresenter.Callback as MenuCallback
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.SubMenuBuilder
import androidx.appcompat.view.menu.BaseMenuPresenter
import app.actions.BaseFileFragment
import app.util.MathUtils
import queue.JobQueue
import app.pdf.model.DocumentRecord
import search.SearchFragment
import documents.DocumentUtils

import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One instance can serve only the role that matches its target. If a callback for another role
 * arrives, the `as` cast throws ClassCastException.
 */
class PdfCallbackAdapter(
    var target: Any? = null,
) : Startable, ResultSupplier, JobLoadCallback, MenuCallback, Callback<Any?>, OnSuccessListener<Any?>,
    OnFailureListener, OnCanceledListener, FileClickListener, PAGRewardedAdInteractionListener, BidTokenCallback,
    ItemActionListener {

    // The type selects what the adapter wraps; any other value gets a one-shot latch.
    constructor(type: Int) : this(target = null) {
        // If the type gives the latch, it becomes the target of onSuccess, onFailure(Exception)
        // and onCanceled, so whichever of the three fires first releases the waiters.
        target = when (type) {
            10 -> MultiPurposeHolder(20)
            11 -> AccessibilityNodeProviderCompat()
            else -> CountDownLatch(1)
        }
    }

    /**
     * On a network failure, the holder's onError receives the throwable's message. A null message
     * becomes the text "null" through toString.
     */
    override fun onFailure(
        call: Call<Any?>,
        throwable: Throwable
    ) {
        Log.e("FAILDE", "onFailure: ${throwable.message}")
        (target as MultiPurposeHolder).onError(throwable.message.toString())
    }

    /**
     * A failed task counts the latch down, just as success and cancel do. The exception is not
     * passed on.
     */
    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    /**
     * Does nothing when the controller's blockHolder is null. The same holds for stop.
     */
    override fun start() {
        (target as EditorController).blockHolder?.start()
    }

    override fun stop() {
        (target as EditorController).blockHolder?.stop()
    }

    override fun onCloseMenu(
        menu: MenuBuilder,
        allMenusAreClosing: Boolean
    ) {
        // Closing a submenu first closes its whole root menu without closing all menus. The
        // presenter's callback then sees the original submenu.
        if (menu is SubMenuBuilder) {
            menu.rootMenu.close(false)
        }
        (target as BaseMenuPresenter).callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    /**
     * Only a completed load removes the loaded jobs from queue.jobs. The removal runs under a lock
     * on that list, so other code that locks the same list never sees a half-done removal.
     */
    override fun onJobsLoaded(
        jobs: ArrayList<*>,
        completed: Boolean
    ) {
        val queue = target as JobQueue
        val source = queue.source
        jobs.size
        if (completed) {
            synchronized(queue.jobs) {
                queue.jobs.removeAll(jobs)
            }
        }
    }

    /**
     * Gives no node for any id. getPlaceholderAt and onBundleEvent likewise always report nothing.
     */
    fun getPlaceholder(id: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Saves the editor session to file and keeps that file as the new target. It deletes the
     * previously held file and copies the new one to the task's uri. The method is synchronized,
     * so two saves on one adapter cannot swap target at the same time. For example, if target is
     * a.pdf and file is b.pdf, a.pdf is deleted and target becomes b.pdf. If both are b.pdf,
     * File.equals matches and nothing is deleted.
     */
    @Synchronized
    @Throws(IOException::class)
    fun handle(
        file: File,
        holder: DelegateHolder,
        delegate: MultiHandler
    ) {
        var success = false
        try {
            val document = (holder.target as SaveDocumentTask).document
            val path = file.absolutePath
            val currentDocument = document as PdfEditorSession
            currentDocument.saveOrThrow(path)
            currentDocument.finishSave()
            // The flag is set only after finishSave. If deleting or copying fails later, the saved
            // file is kept, while a failure during the save removes the partial file.
            success = true
            // On the first save target is null, so no old file is deleted.
            val tmpfile: File? = target as File?

            target = file

            if (tmpfile?.equals(file) == false && tmpfile.exists()) {
                tmpfile.delete()
            }
            val task = delegate.target as SaveDocumentTask
            DocumentActivity.copyFileToUri(task.activity, file, task.uri)
        }
        catch (e: Exception) {
            if (!success && file.exists()) {
                file.delete()
            }
            throw e
        }
    }

    fun getPlaceholderAt(focus: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Returns null when the "firebase_sessions_enabled" key is absent, so callers can tell "unset"
     * apart from false. A present key with a non-boolean value reads as false.
     */
    fun getFirebaseSessionsEnabled(): Boolean? {
        val metadata = target as Bundle
        return if (metadata.containsKey("firebase_sessions_enabled")) {
            metadata.getBoolean("firebase_sessions_enabled")
        }
        else {
            null
        }
    }

    fun onBundleEvent(
        virtualViewId: Int,
        action: Int,
        arguments: Bundle?
    ): Boolean {
        return false
    }

    override fun onItemClicked(pdf: PdfFileItem) {
        with(target as FolderActivity) {
            try {
                // The flag is flipped before it is stored. If storing throws, the in-memory item
                // keeps its new value.
                pdf.favorite = !pdf.favorite
                MathUtils.updateFavoriteList(applicationContext, pdf.absolutePath.toString(), pdf.favorite)
                FolderActivity.updateFavoriteState(pdf.absolutePath.toString(), pdf.favorite)
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Opens the record's file. Directories and missing paths do nothing, because only isFile leads
     * anywhere.
     */
    override fun onItemDelete(item: DocumentRecord) {
        with(target as SearchFragment) {
            try {
                val file = File(item.path)
                val extension =
                    MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
                if (file.isFile) {
                    // The comparison is case-sensitive. Any extension other than exactly "pdf"
                    // goes to openFileByType.
                    if (extension == "pdf") {
                        val uri: Uri = try {
                            // The authority is the package name plus ".provider". If the path is
                            // not covered by that provider, the catch below falls back to a plain
                            // file uri.
                            FileProvider.getUriForFile(
                                requireContext(), "${requireContext().packageName}.provider", file
                            )
                        }
                        catch (e: Exception) {
                            e.printStackTrace()
                            Uri.fromFile(file)
                        }
                        openPdf(uri, file.absolutePath)
                    }
                    else {
                        BaseFileFragment.openFileByType(this, file, extension)
                    }
                }
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onOpenSubMenu(pMenu: MenuBuilder): Boolean {
        with(target as BaseMenuPresenter) {
            // Returns false when pMenu is not a submenu; a submenu is forwarded to the
            // presenter's callback, which keeps its item id itself.
            if (pMenu !is SubMenuBuilder) {
                return false
            }
            else {
                val presenterCallback = this.callback
                // A presenter without a callback makes the submenu report false.
                return presenterCallback?.onOpenSubMenu(pMenu) ?: false
            }
        }

    }

    override fun onAdClicked() {
        (target as RewardedAdHolder).rewardedCallback?.reportAdClicked()
    }

    override fun onAdDismissed() {
        (target as RewardedAdHolder).rewardedCallback?.onAdClosed()
    }

    /**
     * The callback hears "opened" before "impression". Nothing is reported when no rewarded
     * callback is set.
     */
    override fun onAdShowed() {
        with(target as RewardedAdHolder) {
            rewardedCallback?.onAdOpened()
            rewardedCallback?.reportAdImpression()
        }
    }

    /**
     * The token is logged and then handed unchanged to the signal callbacks as a success.
     */
    override fun onBidTokenCollected(pToken: String) {
        Log.d(VungleMediationAdapter.TAG, "Liftoff Monetize bidding token=$pToken")
        (target as SignalCallbacks).onSuccess(pToken)
    }

    override fun onBidTokenError(pErrorMessage: String) {
        // The reported error always carries the same code, text and domain. It is logged as a
        // warning before it is passed on.
        val adError = AdError(108, "Liftoff Monetize returned an empty bid token.", "com.google.ads.mediation.vungle")
        Log.w(VungleMediationAdapter.TAG, adError.toString())
        (target as SignalCallbacks).onFailure(adError)
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    /**
     * Success needs status exactly 200 and a non-null body. With 200 and a null body, onError gets
     * the failed_to_delete string. Any other status, even 204, goes to onError with the error
     * body's text. Retrofit gives an error body only for unsuccessful codes, so a 204 yields
     * "null".
     */
    override fun onResponse(
        call: Call<Any?>,
        response: Response<Any?>,
    ) {
        with(target as MultiPurposeHolder) {
            if (response.code() != 200) {
                onError(response.errorBody()?.string().toString())
                return
            }
            if (response.body() != null) {
                onResult(true)
            }
            else {
                onError(App.instance.getString(R.string.failed_to_delete))
            }
        }
    }

    override fun onSuccess(pArg0: Any?) {
        (target as CountDownLatch).countDown()
    }

    /**
     * The reward item's details are not passed on; only the event is.
     */
    override fun onUserEarnedReward(pRewardItem: PAGRewardItem) {
        (target as RewardedAdHolder).rewardedCallback?.onUserEarnedReward()
    }

    /**
     * Builds and logs an AdError. Nothing is forwarded to the rewarded callback.
     */
    override fun onUserEarnedRewardFail(pCode: Int, pMessage: String) {
        val adError = AdError(pCode, "Failed to reward user: $pMessage", "com.pangle.ads")
        Log.d(PangleMediationAdapter.TAG, adError.toString())
    }

    /**
     * Never throws. A result comes back as TaskResult(value, null), and any Throwable, errors
     * included, comes back as TaskResult(null, error).
     */
    override fun run(): Any {
        return try {
            TaskResult((target as IoCallable).run(), null)
        }
        catch (error: Throwable) {
            TaskResult(null, error)
        }
    }

    override fun onItemShare(item: DocumentRecord) {
        (target as SearchFragment).showFileOptions(item)
    }

    /**
     * Builds and shows a bottom sheet of file options for one list item. The star's icon reflects
     * the current favorite flag, and each option gets a FolderItemActionListener with its own
     * action code.
     */
    override fun onItemMenuOpened(pdf: PdfFileItem) {
        with(target as FolderActivity) {
            BottomSheetDialog(
                    this
            ).apply {
                // The window feature is requested before setContentView, because Android allows
                // feature requests only before content is added.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setCancelable(true)

                val binding = FileOptionsSheetBinding.inflate(this@with.layoutInflater)
                val star = binding.favoriteIcon
                setContentView(binding.root)
                binding.nameText.text = pdf.name
                // A missing date leaves the text empty.
                binding.dateText.text = pdf.date?.let { this@with.dateFormat.format(it) }
                binding.sizeText.text = pdf.size
                // A null extension is looked up as an empty string. When no icon pair comes back,
                // the type icon and the four tints keep their layout defaults.
                val pair = DocumentUtils.getFileTypeIcon(pdf.extension ?: "")
                if (pair != null) {
                    binding.typeIcon.setImageDrawable(pair.first as Drawable)
                    // The pair's second value is used as the tint for all four icons. Casting to
                    // Number accepts any numeric boxed type before it is converted with toInt.
                    binding.firstTintedIcon.setColorFilter((pair.second as Number).toInt())
                    binding.secondTintedIcon.setColorFilter((pair.second as Number).toInt())
                    binding.thirdTintedIcon.setColorFilter((pair.second as Number).toInt())
                    binding.fourthTintedIcon.setColorFilter((pair.second as Number).toInt())
                }

                if (pdf.favorite) {
                    star.setImageResource(R.drawable.ic_fill_star)
                }
                else {
                    star.setImageResource(R.drawable.ic_unfill_star)
                }

                star.setOnClickListener(FolderItemActionListener(pdf, this@with, this, 3))

                // The three hidden options are removed from layout, not just made invisible, so
                // they take no space in the sheet.
                binding.firstHiddenOption.visibility = View.GONE
                binding.secondHiddenOption.visibility = View.GONE
                binding.thirdHiddenOption.visibility = View.GONE

                binding.firstOption.setOnClickListener(
                        FolderItemActionListener(this@with, pdf, this, 4)
                )

                binding.secondOption.setOnClickListener(FolderItemActionListener(pdf, this@with, this, 5))

                binding.thirdOption.setOnClickListener(FolderItemActionListener(this@with, pdf, this, 6))

                binding.fourthOption.setOnClickListener(FolderItemActionListener(this@with, pdf, this, 7))

                val window = this.window
                window?.setBackgroundDrawableResource(android.R.color.transparent)
                // The sheet spans the full width and is only as tall as its content.
                window?.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )

                val bottomSheet = window?.findViewById<View>(mu.bruno.lib.R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)

                // Shown only after every view and listener is set up, so the user never sees a
                // half-filled sheet.
                show()
            }
        }
    }
}
