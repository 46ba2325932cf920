/*
 * Combines many unrelated callbacks in one class: the constructor fixes kind and fills the two
 * untyped slots, primary and secondary, and each member casts those slots to the types its role
 * needs. The roles include caching serializers per class, finishing a digest, drawing translucent
 * quads, merging window insets across a ViewPager's children, walking a zip directory tree,
 * passing Rx, Retrofit and billing reconnect results on to listeners, and wrapping a job's outcome
 * in a TaskResult. A handler works only through the members that match the constructor that built
 * it. The slots are shared mutable state, and loadStorage changes the directory that later lookups
 * start from.
 */
package app.state

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.viewpager.widget.ViewPager
import androidx.work.impl.WorkDatabase_Impl
import annotation.AnnotationRecord
import annotation.Quad
import app.annotation.MarkupController
import archive.ZipDirectory
import archive.ZipFileEntry
import archive.ZipNode
import app.auth.AuthPresenter
import app.auth.AuthFormListener
import app.callback.ValueListener
import app.callbacks4.BillingClientImpl
import app.callbacks4.MultiCallback
import app.crypto.stream.EncryptedStream
import adjust.DispatchRunnable
import app.io.stream.SinkOutputStream
import app.pdf.RefHolder
import pdf.editor.ui.ResultSupplier
import app.task.Job
import app.task.TaskKey
import app.task.TaskResult
import app.task.TaskRunnable
import app.tools.ViewportState
import app.ui.flow.UiActionConsumer
import app.version.Version
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.Data
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import androidx.collection.SimpleArrayMap
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.emoji2.viewsintegration.EmojiEditTextHelper
import app.auth.ApiRequests
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.nl.translate.Translator
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Provider
import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import org.bouncycastle.asn1.x509.AlgorithmIdentifier
import org.bouncycastle.crypto.Digest
import org.bouncycastle.crypto.ExtendedDigest
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import java.io.OutputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ThreadPoolExecutor
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Multi-purpose handler; [kind] selects which behaviour each member uses.
 */
class TaggedHandler : OnApplyWindowInsetsListener, ResultSupplier, SingleObserver<Any>, Provider<Any?>,
    Callback<Any?>, Continuation<Any?, Any> {

    /**
     * Fixed at construction. Members branch on it, and the casts that follow assume the matching
     * constructor filled the slots, so the wrong kind ends in ClassCastException.
     */
    @JvmField
    val kind : Int

    /**
     * Holds a different type for each kind, for example a Paint, a Rect, a Provider or a listener.
     * It is mutable, so clone and the constructors can fill it after creation.
     */
    @JvmField
    var primary : Any?

    @JvmField
    var secondary : Any?

    constructor(id: Int, any1 : Any?, any2 : Any?, p2: Boolean) {
        // The argument order is reversed here: any1 goes to secondary and any2 to primary, unlike
        // the (any1, any2, id) constructor below.
        kind = id
        secondary = any1
        primary = any2
    }

    /**
     * Leaves both slots null for the caller to fill. clone uses this to build its copy.
     */
    constructor(id: Int, p3: Boolean) {
        kind = id
        primary = null
        secondary = null
    }

    constructor(any1 : Any?, any2 : Any?, id : Int) {
        kind = id
        primary = any1
        secondary = any2
    }

    constructor(executor: ThreadPoolExecutor){
        // Keeps the executor together with an empty map created with zero initial capacity.
        kind = 16
        secondary = SimpleArrayMap<Any, Any>(0)
        primary = executor
    }

    constructor(from: ViewportState) {
        kind = 13
        // Copies the three fields into a fresh ViewportState, so later changes to the caller's
        // object do not reach this handler.
        val dup = ViewportState()
        dup.offsetX = from.offsetX
        dup.offsetY = from.offsetY
        dup.timestamp = from.timestamp
        primary = dup
        secondary = null
    }

    constructor(builder: WorkDatabase_Impl){
        kind = 0
        primary = builder
        // The work spec DAO is fetched once here and kept beside the database itself.
        secondary = builder.workSpecDao()
    }

    constructor(type : RefHolder, primary1 : ValueListener<Any?>?, s1 : String){
        kind = 5
        secondary = type
        primary = primary1
    }

    constructor(type: (KClass<*>) -> KSerializer<*>?){
        kind = 7
        // Kind 7 backs getId: primary is the serializer lookup function and secondary its cache.
        primary = type
        secondary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Kind 12 attaches the emoji text watcher and editable factory to the field.
     */
    constructor(mDynamicLayout: EditText){
        kind = 12

        primary = mDynamicLayout
        secondary = EmojiEditTextHelper(mDynamicLayout)
    }

    constructor(mViewPager: ViewPager){
        kind = 1
        this.secondary = mViewPager
        // A scratch Rect that onApplyWindowInsets reuses on every call rather than allocating a
        // new one.
        primary = Rect()
    }

    constructor(location : Int){
        // The kind equals the argument. Kind 19 gets the Paint and Path that drawPolygons needs,
        // and every other value gets two Rects.
        kind = location

        when(location){
            19 -> {
                primary = Paint(Paint.ANTI_ALIAS_FLAG)
                secondary = Path()
            }
            else -> {
                primary = Rect()
                secondary = Rect()
            }
        }
    }

    fun getId(productDetails: KClass<*>) : KSerializer<*>? {
        // Caches lookups keyed by the Java class, not the KClass. Each result is wrapped in
        // Optional so that a null answer is cached too: a class with no serializer stores
        // Optional.empty, and later calls return null without calling the function again.
        val cache = secondary as ConcurrentHashMap<Any, Any>

        val key = productDetails.java
        var v = cache[key]
        if (v == null) {

            val f = primary as (KClass<*>) -> KSerializer<*>?

            val result = f.invoke(productDetails)
            v = java.util.Optional.ofNullable(result)
            // Two threads may miss at the same time and both call the function; putIfAbsent keeps
            // the first stored value, and the losing thread returns that value instead of its own.
            val prev = cache.putIfAbsent(key, v)
            if (prev != null) v = prev
        }
        return (v as java.util.Optional<KSerializer<*>>).orElse(null)
    }

    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        when(kind){
            13 -> {
                // Builds a deep copy: a new ViewportState with the same offsets and timestamp, so
                // the original and the clone can change independently.
                val dup = TaggedHandler(kind, false)

                val source = primary as ViewportState?
                if (source != null) {
                    val dup0 = ViewportState()
                    dup0.offsetX = source.offsetX
                    dup0.offsetY = source.offsetY
                    dup0.timestamp = source.timestamp
                    dup.primary = dup0
                }
                // If secondary holds a byte array, the clone gets its own copy of it.
                val bcclone = secondary as ByteArray?
                if (bcclone != null) dup.secondary = bcclone.clone()
                return dup
            }
            else -> throw CloneNotSupportedException()
        }
    }

    /**
     * Puts each upstream disposable in the RefHolder's CompositeDisposable.
     */
    override fun onSubscribe(disposable: Disposable) {
        val type = secondary as RefHolder

        // An RxJava CompositeDisposable that has been disposed disposes anything added to it at
        // once, so a new one is created before adding.
        if (type.disposable == null || type.disposable!!.isDisposed) {
            type.disposable = CompositeDisposable()
        }
        type.disposable!!.add(disposable)
    }

    fun getSettings(): AlgorithmIdentifier {
        return when (kind) {
            2 -> primary as AlgorithmIdentifier
            else -> primary as AlgorithmIdentifier
        }
    }

    /**
     * Finishes the digest held as the target of the SinkOutputStream that openStream returns, so
     * bytes written there come before this call. Both branches reset their digest when they
     * finish.
     */
    fun computeDigest(): ByteArray {
        return when (kind) {
            2 -> {
                val digester: Digest = (secondary as SinkOutputStream).target as ExtendedDigest
                // Kind 2 uses a Bouncy Castle digest, which writes into a buffer sized by
                // getDigestSize. Other kinds use a JDK MessageDigest.
                val result = ByteArray(digester.getDigestSize())
                digester.doFinal(result, 0)
                result
            }
            else -> {
                val digester = (secondary as SinkOutputStream).target as MessageDigest
                digester.digest()
            }
        }
    }

    fun openStream(): OutputStream {
        return when (kind) {
            2 -> secondary as SinkOutputStream
            else -> secondary as SinkOutputStream
        }
    }

    fun drawPolygons(canvas: Canvas?, controller: TaggedDispatcher?, color: Int) {
        // The casts run before the null check, so only a kind 19 handler gets to the early return.
        val paint = primary as Paint
        val path = secondary as Path

        if (canvas == null || controller == null){
            return
        }

        paint.style = Paint.Style.FILL
        // An alpha of 102 out of 255 keeps the caller's RGB but fills the quads partly
        // transparent.
        paint.setColor(
            Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)))

        // Null entries in the quad array are skipped. The Paint and Path are shared by all quads,
        // which is why the path is reset for each one.
        for(charMap in TaggedDispatcher.copyArray(controller.target as Array<Quad>)){

            if(charMap == null){
                continue
            }

            path.reset()
            // Corners are joined in the order 1, 2, 4, 3, not 1, 2, 3, 4; changing this order
            // changes the filled shape.
            path.moveTo(charMap.x1, charMap.y1)
            path.lineTo(charMap.x2, charMap.y2)
            path.lineTo(charMap.x4, charMap.y4)
            path.lineTo(charMap.x3, charMap.y3)
            path.close()

            canvas.drawPath(path, paint)
        }
    }

    fun onAnalyticsEvent(i: Int, bundle: Bundle) {
        // The message is formatted on every call, even when verbose logging for the tag is off and
        // nothing is logged.
        val message = java.lang.String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", *arrayOf(i as Any, bundle))
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }

        // Events without a name are dropped. A missing params bundle becomes an empty one, so its
        // "_o" reads null and the event goes to secondary.
        val name = bundle.getString("name")
        if (name != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: MultiCallback?
            if ("clx" == params.getString("_o")) {
                receiver = primary as MultiCallback?
            } else {
                receiver = secondary as MultiCallback?
            }
            receiver?.onAnalyticsEvent(params, name)
        }
    }

    override fun get(): Any? {
        when (kind){
            // Each call asks the provider for a fresh value.
            8 -> {
                return (primary as Provider<*>).get()
            }
            else -> {
                // Other kinds hand out the provider's Context.
                return (primary as Provider<*>).get() as Context
            }
        }

    }

    @Throws(Exception::class)
    fun openInputStream(password : String, pdfProtection : Boolean, version: Version): EncryptedStream {
        // The first argument is used as the entry name inside the current directory in secondary.
        // A missing entry fails the ZipFileEntry check too, so null and directory entries both
        // throw.
        val rootNode = secondary as ZipDirectory
        val entry: ZipNode? = rootNode.getEntry(password)
        return if (entry !is ZipFileEntry) {
            throw Exception("this is not stream.")
        } else {
            EncryptedStream.open(entry, pdfProtection, false, version)
        }
    }

    override fun onApplyWindowInsets(view: View, rootInsets: WindowInsetsCompat): WindowInsetsCompat {
        val mViewPager: ViewGroup = secondary as ViewPager
        // The ViewPager applies the insets itself first. If that consumes them, the children are
        // skipped.
        val originalInsets = ViewCompat.onApplyWindowInsets(view, rootInsets)
        if (originalInsets.isConsumed) {
            return originalInsets
        }

        val mTempRect = primary as Rect
        // The rect starts at the pager's insets, and each side can only shrink as children are
        // visited.
        mTempRect.left = originalInsets.systemWindowInsetLeft
        mTempRect.top = originalInsets.systemWindowInsetTop
        mTempRect.right = originalInsets.systemWindowInsetRight
        mTempRect.bottom = originalInsets.systemWindowInsetBottom
        run {
            var i = 0
            val z = mViewPager.childCount
            while (i < z) {
                val child: View = mViewPager.getChildAt(i)
                // Every child gets the original insets, not the ones a sibling returned, so one
                // child consuming them does not hide them from the others. For example, with a top
                // of 80, if one child returns 0 and another 80, the min leaves a top of 0.
                val childInsets = ViewCompat.dispatchApplyWindowInsets(child, originalInsets)
                mTempRect.left = Math.min(childInsets.systemWindowInsetLeft, mTempRect.left)
                mTempRect.top = Math.min(childInsets.systemWindowInsetTop, mTempRect.top)
                mTempRect.right = Math.min(childInsets.systemWindowInsetRight, mTempRect.right)
                mTempRect.bottom = Math.min(childInsets.systemWindowInsetBottom, mTempRect.bottom)
                i++
            }
        }
        return originalInsets.replaceSystemWindowInsets(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom)
    }

    @Throws(Exception::class)
    fun loadStorage(path: String) {
        val rootNode = secondary as ZipDirectory
        val entry: ZipNode? = rootNode.getEntry(path)
        // A missing entry or a file entry throws and leaves secondary unchanged.
        if (entry !is ZipDirectory) {
            throw Exception("this is not storage.")
        } else {
            // Later openInputStream and loadStorage calls resolve names from this sub-directory,
            // so the order of calls sets which entries they find.
            secondary = entry
        }
    }

    override fun onError(e: Throwable) {
        // Results are delivered only while the RefHolder reports an attached view. An error
        // reaches the listener as a null value.
        if ((secondary as RefHolder).isViewAttached()) {
            (primary as ValueListener<Any?>?)?.accept(null)
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when(kind){
            9 -> {
                Log.e("Server", "onFailure: ${t.message}")
                val holder = primary as DialogSession

                // The error text comes from the Context in secondary; primary is the dialog that
                // shows it.
                holder.showError((secondary as Context).getString(R.string.network_error))
            }
            else -> {
                val task = secondary as AuthPresenter
                task.onRequestFinished()
                if (task.isViewAttached()) {
                    ((task.weakReference as WeakReference<*>).get() as AuthFormListener).onSuccess()
                }
            }
        }

    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when(kind) {
            9 -> {
                val holder = primary as DialogSession

                // Success needs both a 200 code and a body. A 200 with no body goes to the error
                // branch and shows the error body text, or "200" if there is none.
                if (response.code() == 200 && response.body() != null) {
                    val queueID = response.body() as ResponseQueueID
                    val data: Data? = queueID.data
                    // A null data object shows nothing at all, while a null id shows "200" as the
                    // error text.
                    if (data != null) {
                        val context = secondary as Context
                        if (data.id == null) {
                            holder.showError("200")
                        } else {
                            val idAlias: Int = data.id!!
                            // Starts the follow-up request with the queued id, using the same
                            // dialog for its results.
                            ApiRequests.fetchTaskResult(idAlias, context, holder)
                        }
                    }
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    val code = response.code()
                    if (errorBody == null) {
                        holder.showError(code.toString())
                        return
                    }
                    // OkHttp's string() reads the whole error body and closes it, so it can be
                    // read only once.
                    holder.showError(errorBody.string())
                }
            }
            else -> {
                val task = secondary as AuthPresenter
                task.onRequestFinished()
                // Marks the request finished before handing the response to the presenter. The
                // presenter reads the "message" field as a String and passes the outcome to the
                // UiActionConsumer in primary.
                AuthPresenter.handleResponse(
                    task,
                    response,
                    "message",
                    String::class.java,
                    primary as UiActionConsumer
                )
            }
        }
    }

    override fun onSuccess(p0: Any) {
        // The value reaches the listener only while the view is attached; otherwise it is dropped.
        if ((secondary as RefHolder).isViewAttached()) {
            (primary as ValueListener<Any?>?)?.accept(p0)
        }
    }

    fun onReconnectFailed() {
        Log.v("BillingClient", "Reconnection attempt failed.")
        try {
            (primary as CallbackToFutureAdapter.Completer<BillingResult>).set(BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED))
        } catch (e: Throwable) {
            Log.w("BillingClient", "Exception setting completer.", e)
        }

        if ((secondary as BillingClientImpl).stateListener != null) {
            val runnable = TaskRunnable(this, 11)
            // Runs the notification at once on the main thread; from any other thread it is posted
            // to the client's handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                (secondary as BillingClientImpl).handler.post(runnable)
            }
        }
    }

    override fun run(): Any {
        if(kind == 4){
            val argType = primary as TaskKey
            val call0 = secondary as Job

            // Any Throwable from the job, not only an Exception, becomes a failed TaskResult with
            // a null value. Success carries the job's result under the same key.
            return try {
                val result = call0.run()
                TaskResult(
                    argType,
                    true,
                    result)
            } catch (e: Throwable) {
                TaskResult(argType, false, null)
            }
        }
        else{

            val annotationRenderer = secondary as MarkupController

            // Other kinds return whether the controller's renderer accepts the annotation record
            // in primary.
            return annotationRenderer.renderer.accepts(primary as AnnotationRecord)
        }

    }

    override fun then(currentTask: Task<Any?>): Any {
        // The previous task's result is ignored; this only chains the model download once that
        // task completes.
        val local = primary as Translator
        val client = secondary as DownloadConditions

        // The translator loads the source and target models it still lacks; equal languages
        // need none and complete at once.
        return local.downloadModelIfNeeded(client)
    }

    fun onReconnectFinished(setupResult: BillingResult) {
        Log.v("BillingClient", "Reconnection finished with result: " + setupResult.responseCode)
        try {
            (primary as CallbackToFutureAdapter.Completer<BillingResult>).set(setupResult)
        } catch (e: Throwable) {
            Log.w("BillingClient", "Exception setting completer.", e)
        }
        if ((secondary as BillingClientImpl).stateListener != null) {
            // Notifies the state listener with the same result, and follows the same main-thread
            // rule as onReconnectFailed.
            val runnable = DispatchRunnable(19, this, setupResult, false)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                (secondary as BillingClientImpl).handler.post(runnable)
            }
        }
    }

}
