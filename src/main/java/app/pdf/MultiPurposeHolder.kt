/*
 * Adapts one object to many unrelated callbacks and helpers by keeping two untyped slots, primary
 * and secondary, which each method casts to the type it needs. The constructor sets kind, and the
 * kind-taking constructor, onSuccess and toString read it; every other method relies on the slots
 * alone. A caller must build the holder with the slot contents its methods expect, or the first
 * cast throws ClassCastException. The roles include forwarding RxJava, Retrofit, Glide fetcher,
 * action-mode and reward-ad callbacks; driving a ViewPager indicator; locked WorkManager token
 * lookups; a synchronized linked queue; emoji span collection; Reed-Solomon encoding; billing
 * parameters; rollout parsing; and temp-file copying. The companion builds okio Options from
 * JSON-escaped strings and lists MIME types.
 */
package app.pdf

import android.content.ClipDescription
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.viewpager.widget.ViewPager
import app.callback.ValueListener
import io.reactivex.rxjava3.internal.disposables.SequentialDisposable
import com.briteto.pdfreader.pdfviewer.v4.activities.DocumentUtils
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonEncoder
import app.dots.DotsState
import adapters.ContextComponent
import com.bumptech.glide.load.data.DataFetcher
import com.briteto.pdfreader.pdfviewer.App
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.cloud.model.files.CloudFile
import com.briteto.pdfreader.pdfviewer.v4.activities.PDFSummarizeActivity
import imageloading.RunReason
import imageloading.SourceLoader
import holders.ValueHolder
import javax.inject.Provider
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import app.annotation.AnnotationHistory
import app.filelist.PageChangeListener
import com.bumptech.glide.load.model.ModelLoader.LoadData
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatCallback
import app.ads.RewardedCallback
import androidx.emoji2.text.EmojiMetadata
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.work.impl.StartStopToken
import androidx.work.impl.StartStopTokens
import androidx.work.impl.model.WorkGenerationalId
import javax.inject.Provider as ComponentProvider
import app.databinding.ActivityCloudManagerBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import lzw.CodeEntry
import lzw.CodeLimits
import androidx.appcompat.view.ActionMode
import androidx.appcompat.view.ActionMode.Callback as ActionModeCallback
import okio.Buffer
import okio.ByteString
import okio.Options
import p10.SubscriptionUpdateParams
import app.callbacks.CallbackHub
import billing.PurchaseFlowParams as FlowParams
import billing.ProductDetailsParams
import io.reactivex.rxjava3.core.SingleObserver
import java.util.concurrent.Executor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import poifs.RawDataBlock
import io.reactivex.rxjava3.disposables.Disposable
import app.drawable.Selectable
import app.cloud.api.UpdateCallback
import io.reactivex.rxjava3.internal.disposables.DisposableHelper
import app.auth.AuthPresenter
import com.google.android.material.snackbar.Snackbar
import app.auth.AuthFormListener
import java.lang.ref.WeakReference
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds two values whose meaning depends on [kind]; each kind backs one of the implemented
 * callbacks or helpers.
 */
class MultiPurposeHolder : SingleObserver<Any>, Provider<Any>, DataFetcher.DataCallback<Any?>, RewardedCallback,
    ActionModeCallback, UpdateCallback, Selectable, Callback<Any?> {
    /**
     * Represents the type of value to be held, and operation.
     */
    @JvmField
    val kind: Int

    /**
     * The first value contained.
     */
    @JvmField
    var primary: Any? = null

    /**
     * The second value contained.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Takes secondary before primary, the reverse of the three-argument constructor, and ignores
     * flag.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, secondary: Any?, primary: Any?, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Only kind is set; both slots stay null until a setter or method such as
     * setProductDetailsParamsList, applySpan or append2 fills them, and append2 depends on that
     * empty start.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Slots come in primary, secondary order with kind last; toJsonStrings builds its kind 6
     * result this way.
     */
    constructor(primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Kind 9 gets two Registry objects; kind 20 gets a list in secondary and leaves primary null;
     * kind 22 pairs CallbackHub(10) with a list; any other kind gets an AtomicReference and a
     * PageTracker.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> {
                this.primary = Registry()
                this.secondary = Registry()
            }
            20 -> {
                this.secondary = ArrayList<Any?>()
            }
            22 -> {
                this.primary = CallbackHub(10)
                this.secondary = ArrayList<Any?>()
            }
            else -> {
                this.primary = AtomicReference<Any?>()
                this.secondary = PageTracker()
            }
        }
    }

    /**
     * The code book depends on block size: a block whose data has exactly 512 entries gets
     * longCode, and any other size, such as 64, gets shortCode.
     */
    constructor(limits: RawDataBlock) {
        this.kind = 16
        val codeBook: CodeEntry = if (limits.data.size == 512) CodeLimits.longCode else CodeLimits.shortCode
        primary = codeBook
        secondary = limits.getData()
    }

    /**
     * Every ViewPager method reads the pager from secondary, and primary stays empty until
     * setCallback stores its listener there.
     */
    constructor(value: ViewPager) {
        this.kind = 19
        this.secondary = value
    }

    /**
     * Starts the generator cache with the constant polynomial 1.
     */
    constructor(field: GenericGF) {
        // Kind 2; encodeErrorCorrection reads only the encoder in secondary, and the field kept in
        // primary is not read again here.
        this.kind = 2
        this.primary = field
        // The encoder keeps the cache of generator polynomials, starting with the constant 1.
        secondary = ReedSolomonEncoder(field)
    }

    /**
     * A fresh plain object in secondary serves as the monitor, so every lookup, removal and
     * contains check on the tokens in primary is serialized on the same lock.
     */
    constructor(tokens: StartStopTokens) {
        this.kind = 5
        this.primary = tokens
        this.secondary = Any()
    }

    /**
     * Pairs with the default branch of onSuccess: errors and results go to the same observer in
     * secondary.
     */
    override fun onError(e: Throwable) {
        (secondary as SingleObserver<Any>).onError(e)
    }

    /**
     * Order matters: the loading dialog closes and the file's state resets before its row is
     * redrawn, so the row shows the reset state; -1 is Snackbar.LENGTH_SHORT.
     */
    override fun onError(message: String) {
        val activity = secondary as CloudManagerActivity
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
        val file = primary as CloudFile
        file.resetState()
        val adapter = activity.adapter
        adapter.notifyItemChanged(adapter.items.indexOf(file))
        Snackbar.make((activity.binding as ActivityCloudManagerBinding).root, message, -1).show()
    }

    /**
     * Code 0 counts as success and any other code as failure; either way the call to the font
     * callback in primary goes through the executor in secondary instead of running inline.
     */
    fun onTypefaceResult(resultTypeface: Typeface?, resultCode: Int) {
        val executor = secondary as Executor
        val callback = primary as FontRequestCallback
        if (resultCode == 0) {
            val typeface: Typeface? = resultTypeface
            executor.execute { callback.onTypefaceRetrieved(typeface!!) }
            return
        }
        executor.execute { callback.onTypefaceRequestFailed(resultCode) }
    }

    /**
     * The queue uses primary as its head and secondary as its tail; each node is [post, next]. The tail is cleared when the
     * last node leaves, so the next append2 sees an empty queue. An empty queue returns null.
     */
    @Synchronized
    fun poll(): Any? {
        // With items a then b appended, the first poll returns a and moves the head to b's node,
        // the second returns b and clears both ends, and a third returns null; @Synchronized
        // shares this monitor with append2.
        val first = primary as Array<Any?>?
        if (first != null) {
            primary = first[1]
            if (primary == null) {
                secondary = null
            }
        }
        return first?.get(0)
    }

    /**
     * Removes and returns the token for this exact id and generation while holding the lock in
     * secondary.
     */
    fun removeWorkSpecsByIdAndGeneration(id: WorkGenerationalId): StartStopToken? {
        synchronized(secondary!!) { return (primary as StartStopTokens).remove(id) }
    }

    /**
     * Removes the tokens held under this work spec id and returns them, under the same lock as the
     * other token methods.
     */
    fun dequeueByWorkSpecId(workSpecId: String): List<StartStopToken> {
        synchronized(secondary!!) { return (primary as StartStopTokens).remove(workSpecId) }
    }

    /**
     * Stores a copy, so later changes to the caller's list do not reach buildBillingFlowParams.
     */
    fun setProductDetailsParamsList(list: List<*>) {
        primary = ArrayList(list)
    }

    /**
     * Reads the token for this id under the same lock, so it cannot interleave with a removal.
     */
    fun findWorkSpecsByIdAndGeneration(id: WorkGenerationalId): StartStopToken {
        synchronized(secondary!!) { return (primary as StartStopTokens).tokenFor(id) }
    }

    override fun onRewarded() {
        App.logEvent("earned_reward")
    }

    /**
     * Swaps the new disposable into the SequentialDisposable in primary without disposing the one
     * it replaces; if that container is already disposed, the new one is disposed at once.
     */
    override fun onSubscribe(disposable: Disposable) {
        DisposableHelper.replace(primary as SequentialDisposable?, disposable)
    }

    /**
     * Used as the indicator's current value, and it changes as soon as setValue starts a scroll.
     */
    override fun getValue(): Int {
        return (secondary as ViewPager).currentItem
    }

    /**
     * Passing true animates the move to the page instead of jumping.
     */
    override fun setValue(index: Int) {
        (secondary as ViewPager).setCurrentItem(index, true)
    }

    /**
     * Insets are requested again on the activity's decor view before the wrapped callback in
     * primary runs; that callback's answer decides whether the mode starts.
     */
    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        val subDecor = (secondary as AppCompatActivity).window.decorView
        ViewCompat.requestApplyInsets(subDecor)
        return (primary as ActionModeCallback).onCreateActionMode(mode, menu)
    }

    fun applySpan(text: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        // Emoji that the system font draws get no span.
        if (metadata.hasGlyph == EmojiMetadata.HAS_GLYPH_EXISTS) {
            return true
        }
        // The first span creates the result: text that is already Spannable is reused, and any
        // other text is wrapped in a SpannableString, so later calls must pass the same text to
        // add to the same object.
        if (primary as Spannable? == null) {
            primary = if (text is Spannable) text else SpannableString(text)
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the emoji span;
        // returning true lets the caller go on to the next emoji.
        val span = TypefaceEmojiSpan(metadata)
        (primary as Spannable).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return true
    }

    /**
     * The result is ignored; only the loading dialog is closed.
     */
    override fun onResult(result: Any?) {
        android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
    }

    /**
     * Each call asks the provider in secondary for a component and wraps it with the context held
     * by the ValueHolder in primary, so every get() returns a new ContextComponent.
     */
    override fun get(): Any {
        val context = (primary as ValueHolder).value as Context
        val component = (secondary as ComponentProvider<*>).get()
        return ContextComponent(context, component)
    }

    /**
     * A pager without an adapter counts as zero pages.
     */
    override fun getCount(): Int {
        val adapter = (secondary as ViewPager).adapter
        if (adapter != null) {
            return adapter.count
        }
        return 0
    }

    /**
     * Returns null when applySpan has added no span, for example when every emoji had a system
     * glyph.
     */
    fun getResult(): Any? {
        return primary as Spannable?
    }

    /**
     * The wrapped callback finishes first, the activity is told next, and insets are requested
     * last, once the bar has begun to leave.
     */
    override fun onDestroyActionMode(mode: ActionMode?) {
        (primary as ActionModeCallback).onDestroyActionMode(mode)
        val delegate = secondary as AppCompatActivity
        // The activity's own delegate unposts the mode's popup and fades its bar out.
        (delegate as AppCompatCallback).onSupportActionModeFinished(mode)
        ViewCompat.requestApplyInsets(delegate.window.decorView)
    }

    /**
     * Removes only the listener that setCallback stored; without one, the pager is left alone.
     */
    override fun reset() {
        val listener = primary as PageChangeListener?
        if (listener != null) {
            (secondary as ViewPager).removeOnPageChangeListener(listener)
        }
    }

    /**
     * Data that the disk cache strategy may cache for this fetcher's source is kept in pendingData
     * and the job is rescheduled to the source service; null data and uncacheable data go straight
     * to onDataFetcherReady with the generator's cache key.
     */
    override fun onDataReady(data: Any?) {
        val generator = secondary as SourceLoader
        val loadData = primary as LoadData<*>
        val current = generator.currentLoad
        // Only the load that is still current may deliver its data.
        if (current != null && current === loadData) {
            val cachePolicy = generator.requestOptions.diskCacheStrategy
            if (data != null && cachePolicy.isDataCacheable(loadData.fetcher.dataSource)) {
                generator.pendingData = data
                generator.callback.reschedule(RunReason.SWITCH_TO_SOURCE_SERVICE)
                return
            }
            val callback = generator.callback
            val sourceKey = loadData.sourceKey
            val fetcher = loadData.fetcher
            callback.onDataFetcherReady(sourceKey, data, fetcher, fetcher.dataSource, generator.cacheKey)
        }
    }

    /**
     * The summary flag is cleared, and the processing dialog shows the pending list in secondary
     * only while the activity is alive.
     */
    override fun onAdClosed() {
        val activity = primary as PDFSummarizeActivity
        activity.summaryRequested = false
        if (!activity.isDestroyed && !activity.isFinishing) {
            activity.showProcessingDialog(pendingItems())
        }
    }

    /**
     * A failure from a load that is no longer current is dropped, so only the active load can
     * report an error.
     */
    override fun onLoadFailed(e: Exception) {
        val generator = secondary as SourceLoader
        val loadData = primary as LoadData<*>
        val current = generator.currentLoad
        if (current != null && current === loadData) {
            val callback = generator.callback
            val cacheKey = generator.cacheKey
            val fetcher = loadData.fetcher
            callback.onDataFetcherFailed(cacheKey, e, fetcher, fetcher.dataSource)
        }
    }

    /**
     * Delegates unchanged; only create and destroy add inset handling.
     */
    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        return (primary as ActionModeCallback).onPrepareActionMode(mode, menu)
    }

    /**
     * In state 2 with a pending job, the activity opens the result for the job's two strings,
     * clears the job and finishes; state 0 shows a toast; any other state, or state 2 with no job,
     * only clears the flag.
     */
    override fun onAdFailed() {
        val activity = primary as PDFSummarizeActivity
        activity.summaryRequested = false
        if (!activity.isDestroyed && !activity.isFinishing) {
            val state = activity.processingState
            if (state == 2) {
                val job = activity.summaryJob
                if (job != null) {
                    val first = job.first as String?
                    activity.startActivity(DocumentUtils.createResultIntent(activity, first, job.second as String?))
                    activity.summaryJob = null
                    activity.finish()
                    return
                }
            }
            if (state == 0) {
                Toast.makeText(activity,
                    activity.getString(R.string.can_t_not_create_file),
                    Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
        return (primary as ActionModeCallback).onActionItemClicked(mode, item)
    }

    /**
     * The only ad callback that sets summaryRequested to true; every other ad outcome clears it.
     */
    override fun onAdShowed() {
        val activity = primary as PDFSummarizeActivity
        activity.summaryRequested = true
        if (!activity.isDestroyed && !activity.isFinishing) {
            activity.showProcessingDialog(pendingItems())
        }
    }

    /**
     * The request is marked finished before the view is checked, and the view is reached through
     * the presenter's weak reference only while it is still attached.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        val presenter = secondary as AuthPresenter
        presenter.onRequestFinished()
        if (presenter.isViewAttached()) {
            ((presenter.weakReference as WeakReference<*>).get() as AuthFormListener).onSuccess()
        }
    }

    /**
     * The request is marked finished before the body is handled; the listener in primary may be
     * null and is passed through as is.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val presenter = secondary as AuthPresenter
        presenter.onRequestFinished()
        AuthPresenter.handleResponse(
            presenter,
            response,
            "message",
            String::class.java,
            primary as ValueListener<*>?)
    }

    /**
     * Every kind except 12 forwards the result, so those holders need a SingleObserver in
     * secondary.
     */
    override fun onSuccess(result: Any) {
        when (kind) {
            // Kind 12: the cloud file update went through; the loading shown before it closes.
            12 -> android.support.v4.media.session.LoadingDialogHelper.dismissLoading()
            else -> (secondary as SingleObserver<Any>).onSuccess(result)
        }
    }

    /**
     * True only when the adapter exists and has at least one page.
     */
    override fun isActive(): Boolean {
        val viewPager = secondary as ViewPager
        val adapter = viewPager.adapter
        return (if (adapter != null) adapter.count else 0) > 0
    }

    /**
     * The wrapper is kept in primary so that reset can remove it later; a second call replaces the
     * stored reference.
     */
    override fun setCallback(listener: DotsState) {
        val pageChangeListener = PageChangeListener(listener, 2)
        primary = pageChangeListener
        (secondary as ViewPager).addOnPageChangeListener(pageChangeListener)
    }

    /**
     * Logs that the reward could not be shown, then still opens the processing dialog.
     */
    override fun onAdNotAvailable() {
        val activity = primary as PDFSummarizeActivity
        activity.summaryRequested = false
        if (!activity.isDestroyed && !activity.isFinishing) {
            App.logEvent("failed_to_Show_reward")
            activity.showProcessingDialog(pendingItems())
        }
    }

    /**
     * The element type is not checked; only reading an element reveals a mismatch.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> pendingItems(): ArrayList<T> = secondary as ArrayList<T>

    /**
     * A null or empty list and any null entry each throw IllegalArgumentException before anything
     * is built.
     */
    fun buildBillingFlowParams(): FlowParams {
        val productDetailsParamsList = primary as ArrayList<*>?
        val i = 1
        val hasProducts: Int = if (productDetailsParamsList != null && !productDetailsParamsList.isEmpty()) 1 else 0
        if (hasProducts == 0) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        val paramsList = primary as ArrayList<*>?
        if (paramsList != null) {
            for (productDetailsParams in paramsList) {
                if (productDetailsParams == null) {
                    throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                }
            }
        }
        val params = FlowParams()
        // For example, a first product whose JSON has packageName "x" gives true, and a missing or
        // empty packageName gives false.
        params.hasPackageName = hasProducts != 0 &&
            !((primary as ArrayList<*>)[0] as ProductDetailsParams).productDetails.json.optString("packageName").isEmpty()
        val oldSkuProvided = if (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) 0 else i
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (oldSkuProvided != 0 && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        params.subscriptionUpdateParams = SubscriptionUpdateParams()
        params.skuDetailsList = ArrayList()
        @Suppress("UNCHECKED_CAST")
        val list = primary as ArrayList<ProductDetailsParams>?
        params.productDetailsParamsList = if (list != null) java.util.Collections.unmodifiableList(ArrayList(list)) else emptyList()
        return params
    }

    /**
     * Checks the tokens under the same lock as the lookup and removal methods.
     */
    fun containsWorkSpec(id: WorkGenerationalId): Boolean {
        synchronized(secondary!!) {
            return (primary as StartStopTokens).contains(id)
        }
    }

    /**
     * With primary "a" and secondary "1" the result is RomInfo{name=a, version=1}; a null slot
     * prints as null.
     */
    override fun toString(): String {
        return if (kind == 25) {
            "RomInfo{name=" + (primary as String?) + ", version=" + (secondary as String?) + "}"
        } else {
            super.toString()
        }
    }

    @Throws(IOException::class)
    fun copyUriToTempFile(uri: Uri?): File {
        // A null uri throws before any temp file exists; once the file is created, any
        // IOException, including the missing-stream case, deletes it before rethrowing, and on
        // success the caller owns the file.
        val context = primary as Context?
        if (uri == null) {
            throw FileNotFoundException("Cannot open null content uri")
        }
        val tempFile = File.createTempFile(
            "direct-editor-ime-image-",
            ".img",
            context!!.cacheDir)
        // Copies in 8 KB chunks, so a file of any size needs only this one buffer.
        val buffer = ByteArray(8192)
        try {
            context.contentResolver.openInputStream(uri).use { inputStream ->
                if (inputStream == null) {
                    throw FileNotFoundException("Cannot open $uri")
                }
                FileOutputStream(tempFile).use { out ->
                    while (true) {
                        // read returns -1 at the end of the stream, and only the len bytes it
                        // filled are written.
                        val len = inputStream.read(buffer)
                        if (len < 0) {
                            break
                        }
                        out.write(buffer, 0, len)
                    }
                }
            }
            return tempFile
        } catch (e: IOException) {
            tempFile?.delete()
            throw e
        }
    }

    /**
     * Creates an empty file, named by primary, in the directory given by pdfCore; an existing file
     * is left as it is, and IO errors are logged instead of thrown.
     */
    fun createMarkerFile() {
        val markerName = primary as String?
        try {
            val history = secondary as AnnotationHistory
            File(history.pdfCore as File?, markerName).createNewFile()
        } catch (ex: IOException) {
            Log.e("FirebaseCrashlytics",
                "Error creating marker: " + markerName,
                ex)
        }
    }

    /**
     * Replaces the last [ecBytes] entries of [toEncode] with the error-correction words of the
     * data words in front of them.
     */
    fun encodeErrorCorrection(toEncode: IntArray, ecBytes: Int) {
        // No error-correction words, or no data words in front of them, throw
        // IllegalArgumentException.
        (secondary as ReedSolomonEncoder).encode(toEncode, ecBytes)
    }

    @Synchronized
    fun append2(post: Any?) {
        // Each node is a two-slot array, with the item first and the next node second, null at the
        // end.
        val last = arrayOf(post, null)
        val tail = secondary as Array<Any?>?
        if (tail != null) {
            tail[1] = last
            secondary = last
        } else {
            // An empty queue must have no head either; a head without a tail throws instead of
            // being overwritten.
            if (primary != null) throw IllegalStateException("Head present, but no tail")
            secondary = last
            primary = last
        }
        (this as java.lang.Object).notifyAll()
    }

    /** Reads the rollouts of a fetched config's JSON; each rollout comes back as its JSON text. */
    @Throws(IllegalStateException::class)
    fun parseRollouts(configsAndJsons: JSONObject): Set<String> {
        // A missing rollouts array yields an empty set, and a missing fetch time reads as 0.
        val rolloutsJSONArray: JSONArray = configsAndJsons.optJSONArray("rollouts_metadata_key") ?: JSONArray()
        val fetchTime = configsAndJsons.optLong("fetch_time_key")
        val rollouts = HashSet<String>()
        for (rolloutsIndex in 0 until rolloutsJSONArray.length()) {
            try {
                val rolloutJSON = rolloutsJSONArray.getJSONObject(rolloutsIndex)
                val rolloutId = rolloutJSON.getString("rolloutId")
                val affectedParameterKeys = rolloutJSON.getJSONArray("affectedParameterKeys")
                // Only the first key is kept, so a rollout with keys p and q is reported for p
                // alone.
                if (affectedParameterKeys.length() > 1) {
                    Log.w(
                        "FirebaseRemoteConfig",
                        String.format(
                            "Rollout has multiple affected parameter keys." +
                                    "Only the first key will be included in RolloutsState. rolloutId: %s, affectedParameterKeys: %s",
                            rolloutId,
                            affectedParameterKeys
                        )
                    )
                }
                // An empty key array gives an empty key instead of throwing.
                val affectedParameterKey = affectedParameterKeys.optString(0, "")
                // Primary is asked first, and a JSONException from the lookup counts as no value.
                var activeParameterValue: String? =
                    (primary as FirebaseRemoteConfig?)?.let {
                        try {
                            it.getString(affectedParameterKey)
                        } catch (e: JSONException) {
                            null
                        }
                    }

                // Fall back to the second store, then to an empty value.
                if (activeParameterValue == null) {
                    activeParameterValue =
                        (secondary as FirebaseRemoteConfig?)?.let {
                            try {
                                it.getString(affectedParameterKey)
                            } catch (e: JSONException) {
                                null
                            }
                        } ?: ""
                }
                // Each rollout becomes a JSON text holding rolloutId, variantId, parameterKey,
                // parameterValue and startTime; identical texts collapse in the set.
                val builder = JSONObject()
                if (rolloutId == null) {
                    throw NullPointerException("Null rolloutId")
                }
                builder.put("rolloutId", rolloutId)
                val variantId = rolloutJSON.getString("variantId")
                if (variantId == null) {
                    throw NullPointerException("Null variantId")
                }
                builder.put("variantId", variantId)
                if (affectedParameterKey == null) {
                    throw NullPointerException("Null parameterKey")
                }
                builder.put("parameterKey", affectedParameterKey)
                builder.put("parameterValue", activeParameterValue)
                // Every rollout gets the config's fetch time as its start time.
                builder.put("startTime", fetchTime)
                rollouts.add(builder.toString())
            } catch (e: JSONException) {
                // A JSON error in any one rollout aborts the whole parse, so no partial set is
                // returned.
                throw IllegalStateException(
                    "Exception parsing rollouts metadata to create RolloutsState.",
                    e)
            }
        }
        return rollouts
    }

    companion object {

        /** JSON's escapes for characters below 0x80: control characters, quote and backslash. */
        private val REPLACEMENT_CHARS = arrayOfNulls<String>(128).also {
            for (i in 0..0x1f) it[i] = String.format("\\u%04x", i)
            it['"'.code] = "\\\""
            it['\\'.code] = "\\\\"
            it['\t'.code] = "\\t"
            it['\b'.code] = "\\b"
            it['\n'.code] = "\\n"
            it['\r'.code] = "\\r"
            it['\u000c'.code] = "\\f"
        }

        /**
         * Writes each string as a double-quoted, JSON-escaped value and collects the encoded
         * bytes into options of kind 6.
         */
        @JvmStatic
        fun toJsonStrings(vararg source: String): MultiPurposeHolder {
            try {
                val quoted = arrayOfNulls<ByteString>(source.size)
                val buffer = Buffer()
                for (i in source.indices) {
                    val value = source[i]
                    val replacements = REPLACEMENT_CHARS
                    // Byte 34 is the ASCII double quote.
                    buffer.writeByte(34)
                    val length = value.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = value[index]
                        val replacement: String?
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code]
                            if (replacement == null) {
                                continue
                            }
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Writes the unchanged run before the escape so order is kept; for a"b
                        // this writes a, then \", then b.
                        if (last < index) {
                            buffer.writeUtf8(value, last, index)
                        }
                        buffer.writeUtf8(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeUtf8(value, last, length)
                    }
                    buffer.writeByte(34)
                    // Drops the opening quote, so for a"b the stored bytes are a\"b followed by
                    // the closing quote.
                    buffer.readByte()
                    quoted[i] = buffer.readByteString(buffer.size)
                }
                // Primary keeps a copy of the source strings and secondary keeps the Options built
                // from the encoded bytes, in the same order.
                return MultiPurposeHolder(source.clone(), Options.of(*quoted.requireNoNulls()), 6)
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }

        /**
         * Returns a human readable string of the MIME types specified in the description.
         *
         * @param description [ClipDescription] to be converted to String
         * @return String object constructed from the given [ClipDescription] object
         */
        @JvmStatic
        fun mimeTypesToString(description: ClipDescription?): String {
            // A null description gives the text null, and a description with no types gives an
            // empty string; types text/plain and image/png give text/plain,image/png.
            if (description == null) {
                return "null"
            }
            val sb = StringBuilder()
            for (i in 0 until description.mimeTypeCount) {
                if (i > 0) {
                    sb.append(',')
                }
                sb.append(description.getMimeType(i))
            }
            return sb.toString()
        }
    }
}
