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
import app.algorithm.DigestAlgorithmId
import app.analytics.AnalyticsEventReceiver
import annotation.AnnotationRecord
import annotation.Quad2
import app.annotation5.MarkupController
import archive.ZipDirectory
import archive.ZipFileEntry
import archive.ZipNode
import app.auth2.AuthPresenter
import app.auth3.AuthFormListener
import app.callback.Callback2
import app.callbacks4.AppOpenNotifyHolder
import app.callbacks4.BillingClientImpl
import app.callbacks4.MultiCallback
import app.callbacks4.ReconnectListener
import app.callbacks4.SetupResult
import app.codec.Codec
import app.collection.IndexedMap
import app.component.ComponentFactory
import app.config.Context2
import app.crypto.stream.EncryptedStream
import app.digest.Digester
import app.digest.ExtendedDigester
import adjust.DispatchRunnable
import app.download.ModelDownloadPolicy
import app.events.EventRuntime
import app.events.EventScheduler
import app.events.MemberKeyType
import app.executor.TaskThread
import app.function.UnaryFunction
import material.shape.CompositeHandler
import app.hints.HintPanel
import app.inject.InstanceFactory
import app.io.stream.SinkOutputStream
import app.language.LanguageModel
import app.listener.MultiTaskRunnable
import app.listeners2.TranslationRequest
import app.locale.ContextService
import app.dalmedor.DalmeDor
import app.observer.ResultObserver
import app.handlers.MultiCallbackHolder
import app.pdf.RefHolder
import pdf.editor.ui.ResultSupplier
import app.provider.InstanceProvider
import app.queue.QueuePoller
import app.resource.Releasable
import app.resource.ResourceHolder
import app.room.WorkStatement
import app.serialization.CachedSerializer
import app.serialization.SerializerCache
import app.task2.Job
import app.task2.TaskKey
import app.task2.TaskResult
import app.task4.TaskRunnable
import app.textinput.ReviewListener
import app.textinput.TextChangeWatcher
import app.textinput.WatcherEditableFactory
import app.tools.ViewportState
import app.translate.ModelLoader
import app.translate.ModelLoaderRegistry
import app.translate.TranslateLanguages
import app.translate.TranslatorSession
import app.types.ClassRef
import app.ui.flow.UiActionConsumer
import app.version.Version
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.Data
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_translate.zzbm
import com.google.android.gms.internal.mlkit_translate.zzq
import com.google.android.gms.internal.mlkit_translate.zzx
import com.google.android.gms.internal.mlkit_translate.zzy
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzp
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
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
class TaggedHandler : OnApplyWindowInsetsListener, ResultSupplier, ResultObserver, SerializerCache, InstanceFactory,
    Callback<Any?>, Continuation<Any?, Any?>, ReconnectListener, ComponentFactory {

    /**
     * Fixed at construction; each member casts primary and secondary to the types its kind stores,
     * so a call on the wrong kind fails with ClassCastException.
     */
    @JvmField
    val kind : Int

    @JvmField
    var primary : Any?

    @JvmField
    var secondary : Any?

    constructor(id: Int, any1 : Any?, any2 : Any?, p2: Boolean) {
        // This constructor stores its arguments crosswise: the first goes to secondary and the
        // second to primary, unlike the (any1, any2, id) form.
        kind = id
        secondary = any1
        primary = any2
    }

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
        kind = 16
        secondary = IndexedMap(0)
        primary = executor
    }

    /**
     * Copies the fields so that later changes to the caller's ViewportState do not reach this
     * handler.
     */
    constructor(from: ViewportState) {
        kind = 13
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
        secondary = WorkStatement(builder, 7, false)
    }

    constructor(type : RefHolder, primary1 : Callback2<Any?>?, s1 : String){
        kind = 5
        secondary = type
        primary = primary1
    }

    constructor(type: UnaryFunction){
        kind = 7
        primary = type
        secondary = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Kind 12 attaches the watcher before installing the shared editable factory on the field.
     */
    constructor(mDynamicLayout: EditText){
        kind = 12

        primary = mDynamicLayout
        secondary = TextChangeWatcher(mDynamicLayout)
        mDynamicLayout.addTextChangedListener(secondary as TextChangeWatcher)

        // Double-checked so that concurrent callers share one factory instance.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.lock) {
                if (WatcherEditableFactory.instance == null) {
                    val oc = WatcherEditableFactory()

                    // A failed class lookup is ignored and the factory is still published, leaving
                    // watcherClass unset.
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout\$ChangeWatcher", false, WatcherEditableFactory::class.java.classLoader)
                    } catch (t: Throwable) {
                    }
                    WatcherEditableFactory.instance = oc
                }
            }
        }
        mDynamicLayout.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(mViewPager: ViewPager){
        kind = 1
        this.secondary = mViewPager
        primary = Rect()
    }

    /**
     * The kind is the given number; 19 prepares the Paint and Path used by drawPolygons (flag 1 is
     * anti-aliasing), and every other number gets two Rects.
     */
    constructor(location : Int){
        kind = location

        when(location){
            19 -> {
                primary = Paint(1)
                secondary = Path()
            }
            else -> {
                primary = Rect()
                secondary = Rect()
            }
        }
    }

    /**
     * If two threads miss together, the function may run twice, but putIfAbsent makes both return
     * the first stored serializer.
     */
    override fun getId(productDetails: ClassRef) : Codec {
        val cache = secondary as ConcurrentHashMap<Any, Any>

        val key = android.support.v4.media.session.a_2.z(productDetails)
        var v = cache[key]
        if (v == null) {

            val f = primary as UnaryFunction

            val result = f.invoke(productDetails) as Codec
            v = CachedSerializer(result)
            val prev = cache.putIfAbsent(key, v)
            if (prev != null) v = prev
        }
        return (v as CachedSerializer).serializer
    }

    /**
     * Only kind 13 can be cloned; the viewport state and byte array are copied, so the clone
     * shares neither with this object, and a null stays null.
     */
    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        when(kind){
            13 -> {
                val dup = TaggedHandler(kind, false)

                val source = primary as ViewportState?
                if (source != null) {
                    val dup0 = ViewportState()
                    dup0.offsetX = source.offsetX
                    dup0.offsetY = source.offsetY
                    dup0.timestamp = source.timestamp
                    dup.primary = dup0
                }
                val bcclone = secondary as ByteArray?
                if (bcclone != null) dup.secondary = bcclone.clone()
                return dup
            }
            else -> throw CloneNotSupportedException()
        }
    }

    override fun accept(disposable: Releasable) {
        val type = secondary as RefHolder

        // A released holder is replaced rather than reused, so new resources never go into one
        // that has already been released.
        if (type.disposable == null || type.disposable!!.released) {
            type.disposable = ResourceHolder(0)
        }
        type.disposable!!.add(disposable)
    }

    /**
     * Both branches read primary, which must hold a DigestAlgorithmId.
     */
    fun getSettings(): DigestAlgorithmId {
        return when (kind) {
            2 -> primary as DigestAlgorithmId
            else -> primary as DigestAlgorithmId
        }
    }

    fun computeDigest(): ByteArray {
        return when (kind) {
            2 -> {
                val digester: Digester = (secondary as SinkOutputStream).sink as ExtendedDigester
                // The buffer is sized from the digester, so the returned array always matches its
                // output length.
                val result = ByteArray(digester.getDigestSize())
                digester.doFinal(result, 0)
                result
            }
            else -> {
                // MessageDigest.digest() also resets the digest, so a second call hashes only
                // bytes written after the first.
                val digester = (secondary as SinkOutputStream).sink as MessageDigest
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
        val paint = primary as Paint
        val path = secondary as Path

        // With no canvas or controller nothing is drawn, and the paint is left unchanged.
        if (canvas == null || controller == null){
            return
        }

        paint.style = Paint.Style.FILL
        // Alpha 102 of 255 draws each quad at 40% opacity in the given colour's RGB.
        paint.setColor(
            Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)))

        // Iterates a copy of the controller's array; null entries are skipped.
        for(charMap in TaggedDispatcher.copyArray(controller.target as Array<Quad2>)){

            if(charMap == null){
                continue
            }

            // The shared path is reset for each quad so earlier outlines are not drawn again.
            path.reset()
            // Corners are joined in the order 1, 2, 4, 3; another order links different corners
            // and can give a self-crossing shape.
            path.moveTo(charMap.x1, charMap.y1)
            path.lineTo(charMap.x2, charMap.y2)
            path.lineTo(charMap.x4, charMap.y4)
            path.lineTo(charMap.x3, charMap.y3)
            path.close()

            canvas.drawPath(path, paint)
        }
    }

    fun onAnalyticsEvent(i: Int, bundle: Bundle) {
        // The message is built on every call, even when verbose logging is off.
        val message = java.lang.String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", *arrayOf(i as Any, bundle))
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
            Log.v("FirebaseCrashlytics", message, null)
        }

        // Events without a "name" are dropped; a missing "params" bundle becomes an empty one.
        val name = bundle.getString("name")
        if (name != null) {
            var params = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            val receiver: AnalyticsEventReceiver?
            if ("clx" == params.getString("_o")) {
                receiver = primary as HintPanel?
            } else {
                receiver = secondary as MultiCallback?
            }
            receiver?.onEvent(params, name)
        }
    }

    override fun get(): Any? {
        when (kind){
            // Each call builds a new EventRuntime and asks the provider for a fresh value.
            8 -> {
                val clock = DalmeDor(18)
                val handler = CompositeHandler(18, 0.toByte())

                val getNameUtilProvider = (primary as InstanceProvider).get()
                val factoryProvider2 = secondary as InstanceProvider

                val memberKeyType0 = getNameUtilProvider as MemberKeyType

                val config = EventScheduler.DEFAULT

                return EventRuntime(
                    clock,
                    handler,
                    config,
                    memberKeyType0,
                    factoryProvider2
                )

            }
            else -> {
                // Other kinds build a new ContextService per call from the provider's Context.
                val context = (primary as InstanceProvider).get() as Context

                val appLocalesMetadataHolderService = (secondary as ReviewListener).value as Context2

                return ContextService(context, appLocalesMetadataHolderService)
            }
        }

    }

    @Throws(Exception::class)
    fun openInputStream(password : String, pdfProtection : Boolean, version: Version): EncryptedStream {
        val rootNode = secondary as ZipDirectory
        // The first argument is looked up as an entry name; a missing entry or a directory throws.
        val entry: ZipNode? = rootNode.getEntry(password)
        return if (entry !is ZipFileEntry) {
            throw Exception("this is not stream.")
        } else {
            EncryptedStream.open(entry, pdfProtection, false, version)
        }
    }

    override fun onApplyWindowInsets(view: View, rootInsets: WindowInsetsCompat): WindowInsetsCompat {
        val mViewPager: ViewGroup = secondary as ViewPager
        val originalInsets = ViewCompat.i(view, rootInsets)
        if (originalInsets.a.n()) {
            return originalInsets
        }

        // The rect is reused across calls, so calls must not overlap.
        val mTempRect = primary as Rect
        mTempRect.left = originalInsets.b()
        mTempRect.top = originalInsets.d()
        mTempRect.right = originalInsets.c()
        mTempRect.bottom = originalInsets.a()
        run {
            var i = 0
            val z = mViewPager.childCount
            // Each side keeps the smallest value among the starting value and every child's
            // result, e.g. a start of 24 with children at 16 and 0 yields 0; with no children the
            // starting values are kept.
            while (i < z) {
                val child: View = mViewPager.getChildAt(i)
                val childInsets = ViewCompat.b(child, originalInsets)
                mTempRect.left = Math.min(childInsets.b(), mTempRect.left)
                mTempRect.top = Math.min(childInsets.d(), mTempRect.top)
                mTempRect.right = Math.min(childInsets.c(), mTempRect.right)
                mTempRect.bottom = Math.min(childInsets.a(), mTempRect.bottom)
                i++
            }
        }
        return originalInsets.f(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom)
    }

    @Throws(Exception::class)
    fun loadStorage(path: String) {
        val rootNode = secondary as ZipDirectory
        val entry: ZipNode? = rootNode.getEntry(path)
        // On success secondary becomes the subdirectory, so later lookups are resolved inside it.
        if (entry !is ZipDirectory) {
            throw Exception("this is not storage.")
        } else {
            secondary = entry
        }
    }

    /**
     * Null is delivered only while the holder can still deliver; otherwise the error is dropped.
     */
    override fun onError(e: Throwable) {
        if ((secondary as RefHolder).canDeliver()) {
            (primary as Callback2<Any?>?)?.accept(null)
        }
    }

    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when(kind){
            // Kind 9 reports the localized network-error text; other kinds first mark the request
            // finished.
            9 -> {
                Log.e("Server", "onFailure: ${t.message}")
                val holder = primary as DialogSession

                holder.onMessage((secondary as Context).getString(R.string.network_error))
            }
            else -> {
                val task = secondary as AuthPresenter
                task.onRequestFinished()
                if (task.canDeliver()) {
                    (task.attachedView() as AuthFormListener).onSuccess()
                }
            }
        }

    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when(kind) {
            9 -> {
                val holder = primary as DialogSession

                // A 200 whose body is null takes the error branch; Retrofit gives no error body
                // for a 2xx response, so "200" is reported.
                if (response.code() == 200 && response.body() != null) {
                    val queueID = response.body() as ResponseQueueID
                    val data: Data? = queueID.data
                    // A null data payload reports nothing to the holder.
                    if (data != null) {
                        val context = secondary as Context
                        if (data.idAlias == null) {
                            holder.onMessage("200")
                        } else {
                            val idAlias: Int = data.idAlias!!
                            QueuePoller.fetchTaskResult(idAlias, context, holder)
                        }
                    }
                } else {
                    val errorBody: ResponseBody? = response.errorBody()
                    val code = response.code()
                    if (errorBody == null) {
                        holder.onMessage(code.toString())
                        return
                    }
                    // string() consumes the error body, so it can be read only once.
                    holder.onMessage(errorBody.string())
                }
            }
            else -> {
                val task = secondary as AuthPresenter
                task.onRequestFinished()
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

    override fun onSuccess(p0: Any?) {
        if ((secondary as RefHolder).canDeliver()) {
            (primary as Callback2<Any?>?)?.accept(p0)
        }
    }

    override fun onReconnectFailed() {
        zzc.zzn("BillingClient", "Reconnection attempt failed.")
        // A failure while completing is logged and not rethrown, so the listener dispatch below
        // still runs.
        try {
            (primary as zzp).zzb(AppOpenNotifyHolder.reconnectFailedResult)
        } catch (e: Throwable) {
            zzc.zzp("BillingClient", "Exception setting completer.", e)
        }

        if ((secondary as BillingClientImpl).stateListener != null) {
            val runnable = TaskRunnable(this, 11)
            // On the main thread the runnable runs inline; otherwise it is posted to the client's
            // handler.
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

            // Any Throwable from the job becomes a failed result with a null value, and the
            // exception itself is dropped.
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

            return annotationRenderer.renderer.render(primary as AnnotationRecord)
        }

    }

    override fun then(currentTask: Task<Any?>): Any? {
        val local = primary as TranslatorSession
        val client = secondary as ModelDownloadPolicy

        // Must run on the TaskThread handler's thread; checkHandlerThread throws otherwise.
        Preconditions.checkHandlerThread(TaskThread.getInstance().handler)

        val result: zzq = zzq()

        val options = local.options
        val source = options.sourceLanguage
        val target = options.targetLanguage
        val languageList = TranslateLanguages.languageList
        val languages: zzy<String>
        // Equal languages need no models, so whenAll gets an empty list and completes at once.
        languages = if (source == target) {
            zzy.zzj()
        } else {
            val languagesBuilder: zzx<String> = zzx()
            // English never gets a loader here; e.g. "de" to "en" loads only "de".
            if (source != "en") {
                languagesBuilder.zzc(source)
            }
            if (target != "en") {
                languagesBuilder.zzc(target)
            }
            languagesBuilder.zzd()
        }

        val iterator = languages.zzd_3()
        while (iterator.hasNext()) {
            val language = iterator.next() as String
            val remoteModel = LanguageModel(language)
            val client0 = local.loaderProvider.get() as ModelLoaderRegistry

            val modelId = "COM.GOOGLE.BASE_TRANSLATE:".plus(TranslateLanguages.toModelKey(remoteModel.languageCode))

            // Locking the map ensures only one loader is created per model ID, even under
            // concurrent calls.
            val loader = synchronized(client0.loaders) {
                if (!client0.loaders.containsKey(modelId)) {
                    val loader1 = client0.modelFactory.create(remoteModel)
                    client0.loaders[modelId] = ModelLoader(loader1, client0.loadOptions)
                }
                client0.loaders[modelId] as ModelLoader
            }

            Preconditions.checkHandlerThread(TaskThread.getInstance().handler)

            val loadTask: Task<*>
            // Only the first request per loader starts a load, delayed by delaySeconds, e.g. 1.5 s
            // gives 1500 ms; later requests chain onto the same task.
            if (loader.loadTask == null) {
                ModelLoader.logger.d("TranslateModelLoader", "Initial loading, check for model updates.")
                val cancellationTokenSource = CancellationTokenSource()
                val exceptionHandler = TaskCompletionSource<Any?>(cancellationTokenSource.token)
                val delay: Long = (loader.loadOptions.delaySeconds * 1000.0).toLong()
                TaskThread.getInstance().handler.postDelayed(MultiTaskRunnable(exceptionHandler, 28), delay)
                loader.loadTask = exceptionHandler.task
                    .continueWithTask(zzbm.zza(),
                        TranslationRequest(
                            10, loader, client, false))
                    .continueWith(zzbm.zza(),
                        TaggedDispatcher(loader, 19))
            }

            loadTask = loader.loadTask.continueWith(zzbm.zza(),
                MultiCallbackHolder(loader, 21))
            result.zzc(loadTask)
        }

        return Tasks.whenAll(result.zzd())
    }

    /**
     * Same completion and dispatch order as onReconnectFailed, passing the actual setup result.
     */
    override fun onReconnectFinished(setupResult: SetupResult) {
        zzc.zzn("BillingClient", "Reconnection finished with result: " + setupResult.responseCode)
        try {
            (primary as zzp).zzb(setupResult)
        } catch (e: Throwable) {
            zzc.zzp("BillingClient", "Exception setting completer.", e)
        }
        if ((secondary as BillingClientImpl).stateListener != null) {
            val runnable = DispatchRunnable(19, this, setupResult, false)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run()
            } else {
                (secondary as BillingClientImpl).handler.post(runnable)
            }
        }
    }

}
