/*
 * Packs many unrelated helpers and callbacks into one class whose behaviour depends on the kind
 * code and on what the two untyped slots, primary and secondary, hold. Constructors fill the slots
 * for each kind, and each method casts the slots to the types it expects, so calling a method on a
 * holder built for another kind fails with a cast or null error. Kind 11 acts as a bitmap cache
 * guarded by a lock object, kind 5 as a per-key write-lock map with a spare-lock pool, kind 16 as
 * a tag-ordered registry of entry lists, and kind 0 as a dependency query over a work database.
 * The other methods pass Rx, Retrofit, Firebase, Glide, ad and editor callbacks on to the objects
 * held in the slots.
 */
package app.state

import actions.ActionCallback
import app.pangle.FailureReporter
import app.pangle.PagHelper
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import androidx.work.impl.WorkDatabase_Impl
import pdf.editor.engine.PdfEditorEngine as EngineBridge
import callback.ResultCallback
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadCallback
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel
import com.briteto.pdfreader.pdfviewer.v4.apis.models.convert.RootGeneral
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.iid.NewTokenListener
import com.google.firebase.iid.StoredToken
import com.sysafen.ezteditor.core.engine.EngineDeferredAction
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.query
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Preconditions
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.functions.Function
import convert.ConvertResultHandler
import pdf.editor.engine.PdfEditorEngine as Engine
import java.io.File
import java.util.ArrayDeque
import java.util.Collections
import java.util.IdentityHashMap
import app.model.ToolMode
import app.model.AnnotationTool
import app.model.DocumentModeController
import app.model.ModeHost
import app.callbacks4.MultiCallback
import app.auth.AuthPresenter
import app.auth.AuthFormListener
import app.callback.ValueListener
import java.lang.ref.WeakReference
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tasks.EngineAction
import pdf.editor.ui.ResultSupplier
import annotation.AnnotationRecord
import app.annotation.AnnotationManager
import blockmodel.TextBlock

// Shared holder whose two slots are used according to kind.
class TaskHolder : SingleObserver<Any>, Callback<Any>, ResourceEncoder<BitmapDrawable>, EngineAction, OnSuccessListener<Any>,
    ResultSupplier, PAGInterstitialAdLoadCallback, Cloneable {

    /**
     * Fixed at construction. The single-argument constructor uses it to choose the slot contents,
     * and clone, onFailure, onResponse and onSuccess branch on it.
     */
    @JvmField
    val kind: Int
    /**
     * Untyped first slot. Depending on kind it holds a downstream observer, a lock object, a tag
     * list, a database, a tool mode, a name and more, and methods cast it without checks.
     */
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    /**
     * Takes both slots directly; the flag is never read.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Leaves both slots null; the flag is never read.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The object comes first and becomes primary, while secondary stays null.
     */
    constructor(primary: Any?, kind: Int) {
        this.kind = kind
        secondary = null
        this.primary = primary
    }

    /**
     * Arguments run secondary first, then primary. Swapping them puts each object in the wrong
     * slot, and the casting methods then fail.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }

    /**
     * Builds fresh slot contents for the kinds that have their own setup. Any other kind gets an
     * empty ArrayList in primary and null in secondary.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                primary = BufferHolder(6)
                secondary = EntryList()
            }
            5 -> {
                primary = HashMap<String, Any>()
                secondary = WriteLockPool()
            }
            // Kind 11: primary serves only as the monitor for the bitmap map in secondary, which
            // putBitmap, getBitmap, removeBitmap and clearBitmaps all lock on.
            11 -> {
                primary = Any()
                secondary = HashMap<Int, Bitmap?>()
            }
            16 -> {
                primary = ArrayList<String>()
                secondary = HashMap<String, MutableList<Any>>()
            }
            // Kind 23: secondary wraps the same ResultCallback that primary holds, so both slots
            // reach one callback.
            23 -> {
                val callback = ResultCallback()
                primary = callback
                secondary = ResultDelivery(callback)
            }
            else -> primary = ArrayList<Any>()
        }
    }

    /**
     * Kind 17: private shared preferences go in primary and an LruMap in secondary.
     */
    constructor(context: Context) {
        kind = 17
        primary = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE)
        secondary = LruMap(13)
    }

    /**
     * Kind 0: keeps the database for getDependentWorkIds, with its dependency DAO in secondary.
     */
    constructor(workDatabase: WorkDatabase_Impl) {
        kind = 0
        primary = workDatabase
        secondary = workDatabase.dependencyDao()
    }

    /**
     * Kind 7: the set in secondary compares members by reference identity, so equal but distinct
     * objects count as separate entries.
     */
    constructor(database: RoomDatabase) {
        kind = 7
        primary = database
        secondary = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())
    }

    /**
     * Turns an error into a success value by letting the function in secondary map the error. If
     * the function throws, fatal errors are rethrown and the downstream observer otherwise gets a
     * CompositeException of both errors. If it returns null, or there is no function, the
     * downstream gets a NullPointerException whose cause is the original error.
     */
    override fun onError(e: Throwable) {
        val downstream = primary as SingleObserver<Any>
        val valueSupplier = secondary as Function<Throwable, Any?>?
        var value: Any? = null
        if (valueSupplier != null) {
            try {
                value = valueSupplier.apply(e)
            } catch (e1: Throwable) {
                Exceptions.throwIfFatal(e1)
                downstream.onError(CompositeException(e, e1))
                return
            }
        }
        if (value == null) {
            val npe = NullPointerException("Value supplied was null")
            npe.initCause(e)
            downstream.onError(npe)
            return
        }
        downstream.onSuccess(value)
    }

    /**
     * An ad load failure is reported on the main thread through a FailureReporter built from the
     * error.
     */
    override fun onError(error: PAGErrorModel) {
        PagHelper.runOnMainThread(FailureReporter(error, 1))
    }

    /**
     * Copies the annotations gathered by withProperty, so later withProperty calls do not change
     * an already built descriptor, and names the descriptor with the string in primary. With no
     * properties added, the map is empty and the descriptor carries none.
     */
    fun build(): FieldDescriptor {
        val unmodifiableLevel: Map<Class<*>, Any>
        if (secondary == null) {
            unmodifiableLevel = Collections.emptyMap()
        } else {
            unmodifiableLevel = Collections.unmodifiableMap(HashMap(secondary as HashMap<Class<*>, Any>))
        }
        // The descriptor's own constructor is private: its builder takes the copied properties.
        val builder = FieldDescriptor.builder(primary as String)
        for (property in unmodifiableLevel.values) {
            builder.withProperty(property as Annotation)
        }
        return builder.build()
    }

    /**
     * Passes the subscription straight to the downstream observer in primary.
     */
    override fun onSubscribe(d: Disposable) {
        (primary as SingleObserver<Any>).onSubscribe(d)
    }

    /**
     * Caches a private immutable ARGB_8888 copy under key i. Keys of zero or below, null bitmaps
     * and recycled bitmaps are ignored, and a failed or null copy leaves the cache unchanged.
     */
    fun putBitmap(bitmap: Bitmap?, i: Int) {
        if (i <= 0 || bitmap == null || bitmap.isRecycled) {
            return
        }
        val clone: Bitmap = try {
            bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: return
        } catch (e: RuntimeException) {
            return
        }
        // Only the map update runs under the lock. The replaced bitmap, if any, is recycled
        // afterwards, outside the lock.
        val oldClone = synchronized(primary!!) {
            (secondary as HashMap<Int, Bitmap?>).put(i, clone)
        }
        if (oldClone != null && !oldClone.isRecycled) {
            oldClone.recycle()
        }
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // Only kind 4 clones. A fresh kind 4 holder receives the source buffer's entries and a
        // copy of the entry list through copyFrom.
        if (kind == 4) {
            val copy = TaskHolder(4)
            val copyBuffer = copy.primary as BufferHolder
            val sourceBuffer = primary as BufferHolder
            (copyBuffer.buffer as FixedBuffer).entries = (sourceBuffer.buffer as FixedBuffer).entries
            (copy.secondary as EntryList).copyFrom(secondary as EntryList)
            return copy
        } else {
            // Not cloneable for any other kind.
            throw CloneNotSupportedException()
        }
    }

    /**
     * Empties the cache under the lock into a snapshot list, then recycles the taken bitmaps after
     * releasing the lock, skipping ones already recycled.
     */
    fun clearBitmaps() {
        val clone = synchronized(primary!!) {
            val values = ArrayList((secondary as HashMap<Int, Bitmap?>).values)
            (secondary as HashMap<Int, Bitmap?>).clear()
            values
        }
        for (b in clone) {
            b?.let {
                if (!it.isRecycled) {
                    it.recycle()
                }
            }
        }
    }

    /**
     * Deletes a character in the text block held in primary through the engine. On success it
     * stores the block's resulting text in slot 0 of the array in secondary and returns true;
     * otherwise it leaves the array untouched and returns false.
     */
    override fun perform(logIn: Engine?): Boolean {
        val startPosition = primary as TextBlock
        val innerSaveControl = logIn as EngineBridge
        if (!innerSaveControl.applyTextBlockEdit(startPosition, "deleteChar", ActionCallback(10))) {
            return false
        }
        (secondary as Array<String?>)[0] = innerSaveControl.getBlockText(startPosition.pageIndex, startPosition.blockIndex)
        return true
    }

    /**
     * Returns a fresh copy, so callers can recycle it without affecting the cache. A key of zero
     * or below, a missing or recycled entry, or a copy that throws all yield null.
     */
    fun getBitmap(i: Int): Bitmap? {
        if (i > 0) {
            synchronized(primary!!) {
                val bitmap =
                    (secondary as HashMap<Int, Bitmap?>)[i]
                if (bitmap != null && !bitmap.isRecycled) {
                    try {
                        return bitmap.copy(Bitmap.Config.ARGB_8888, false)
                    } catch (e: RuntimeException) {
                        return null
                    }
                }
            }
        }
        return null
    }

    /**
     * Lists the work_spec_id of every dependency row whose prerequisite_id equals the given value,
     * in cursor order; no match gives an empty list.
     */
    fun getDependentWorkIds(schedulerName: String): ArrayList<String> {
        val statement = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
        statement.bindString(1, schedulerName)
        val database: RoomDatabase = primary as WorkDatabase_Impl
        // Throws if called inside a suspending transaction, before any query runs.
        database.assertNotSuspendingTransaction()
        val cursor: Cursor = query(database, statement, false, null)
        // The finally block closes the cursor and releases the acquired statement even if reading
        // a row fails.
        try {
            val list = ArrayList<String>(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
            return list
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * Records the tag once in primary's ordered list and returns its entry list from secondary,
     * creating an empty one on first use. It is synchronized on the holder, like
     * getResourceClasses.
     */
    @Synchronized
    fun getOrAddEntryList(tag: String): MutableList<Any> {
        if (!(primary as ArrayList<String?>).contains(tag))
            (primary as ArrayList<String?>).add(tag)
        var col: MutableList<Any>? = (secondary as HashMap<String, MutableList<Any>?>).get(tag)
        if (col == null) {
            col = ArrayList()
            (secondary as HashMap<String, MutableList<Any>?>)[tag] = col
        }
        return col
    }

    /**
     * Walks tags in registration order and collects, without duplicates and in first-seen order,
     * the resource class of each entry whose data class is headerType or a supertype of it and
     * whose resource class is a subtype of delegateType. For example, an entry from CharSequence
     * to Bitmap matches headerType String with delegateType Object. Tags with no list are skipped,
     * and stored entries are read as DecoderEntry.
     */
    @Synchronized
    fun getResourceClasses(headerType: Class<*>, delegateType: Class<*>): ArrayList<Any> {
        val result = ArrayList<Any>()
        for (tag in primary as ArrayList<String>) {
            val headers: List<DecoderEntry<*, *>?>? = (secondary as HashMap<String, List<DecoderEntry<*, *>?>>).get(tag)
            if (headers == null) {
                continue
            }
            for (h in headers) {
                if (h!!.dataClass.isAssignableFrom(headerType)
                    && delegateType.isAssignableFrom(h.resourceClass)
                    && !result.contains(h.resourceClass)
                ) {
                    result.add(h.resourceClass)
                }
            }
        }
        return result
    }

    /**
     * Drops one holder's interest in the write lock for safeKey and then unlocks it. A missing key
     * or a count below 1 throws before anything changes.
     */
    fun release(safeKey: String) {
        val writeLock: WriteLock
        synchronized(this) {
            val lock = (primary as HashMap<String, Any?>)[safeKey]
            Preconditions.checkNotNull(lock, "Argument must not be null")
            writeLock = lock as WriteLock
            // Example: interestedThreads 2 becomes 1 and the lock stays mapped. A count of 1
            // becomes 0, so the lock is removed, checked to be the same one, and offered back to
            // the pool.
            val held = writeLock.interestedThreads
            if (held < 1) {
                throw IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey
                        + ", interestedThreads: " + writeLock.interestedThreads)
            }
            writeLock.interestedThreads = held - 1
            if (writeLock.interestedThreads == 0) {
                val removed = (primary as HashMap<String, Any?>).remove(safeKey) as WriteLock
                if (!removed.equals(writeLock)) {
                    throw IllegalStateException("Removed the wrong lock, expected to remove: " + writeLock
                            + ", but actually removed: " + removed + ", safeKey: " + safeKey)
                }
                val pool = secondary as WriteLockPool
                // The pool's deque is guarded by its own monitor, separate from the holder's.
                synchronized(pool.pool as ArrayDeque<Any>) {
                    // The pool keeps at most 10 spare locks.
                    if ((pool.pool as ArrayDeque<Any>).size < 10) {
                        (pool.pool as ArrayDeque<Any>).offer(removed)
                    }
                }
            }
        }
        // The underlying lock is unlocked only after the count and map are updated, outside the
        // holder's monitor.
        writeLock.lock.unlock()
    }

    /**
     * Removes the entry under the lock and recycles the removed bitmap afterwards; an absent key
     * does nothing.
     */
    fun removeBitmap(i: Int) {
        val bitmap = synchronized(primary!!) {
            (secondary as HashMap<Int, Bitmap?>).remove(i)
        }
        if (bitmap != null && !bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Switches the document tool mode, ignoring null or the current mode. primary is updated
     * before the controller check, so the new mode is recorded even when no controller is set.
     */
    fun setMode(mode: ToolMode?) {
        if (mode == null)
            return
        val currentMode = (primary as ToolMode?)
        if (mode != currentMode) {
            primary = mode
            val binder = (secondary as DocumentModeController?)
            if (binder != null) {
                val dockBar = binder.dock
                val dockContainer = binder.editContainer
                val formDockBarBinder: MultiCallback = binder.listeners
                val topActionBarHolder = binder.viewportAdapter
                val dockBarPages = binder.overlayContainer
                val editManager = binder.host
                if (mode != ToolMode.VIEW && editManager.activity.readingMode) {
                    editManager.activity.setReadingMode(false)
                }
                // An in-progress transition is ended and given a new id before the old mode is
                // torn down.
                if (binder.transitioning) {
                    binder.transitioning = false
                    binder.transitionId++
                }
                // Pending viewport work, the sheet, workflows and the inline editor are all
                // cleared before the previous mode's host detaches.
                topActionBarHolder.cancelAll()
                binder.sheetPresenter.dismiss()
                binder.cancelWorkflow()
                binder.dismissWorkflows()
                binder.cancelInlineEditor()
                val prevDelegate: ModeHost? = (formDockBarBinder.target as Map<ToolMode?, ModeHost?>)[currentMode]
                if (prevDelegate != null) {
                    prevDelegate.detach(dockContainer, dockBarPages)
                }
                // Flags of the mode being left are reset: direct edit after EDIT, annotate after
                // REDACT, and annotate when moving from a markup mode to a non-markup one.
                if (currentMode === ToolMode.EDIT) {
                    editManager.activity.setDirectEditMode(false)
                }
                if (currentMode === ToolMode.REDACT && mode !== ToolMode.REDACT) {
                    editManager.activity.setAnnotateMode(false)
                }
                if (DocumentModeController.isMarkupMode(currentMode) && !DocumentModeController.isMarkupMode(mode)) {
                    editManager.activity.setAnnotateMode(false)
                }
                // EDIT and PAGES get their own sub-mode, and every other mode uses the VIEW
                // sub-mode. Search is cleared when entering a non-VIEW mode with search open.
                if (mode === ToolMode.EDIT) {
                    editManager.activity.setDirectEditMode(true)
                    binder.setSubMode(AnnotationTool.EDIT_PDF)
                } else if (mode == ToolMode.PAGES) {
                    binder.setSubMode(AnnotationTool.PAGES)
                } else {
                    if (mode !== ToolMode.VIEW && binder.searchOpen) {
                        binder.clearSearch()
                    }
                    binder.setSubMode(AnnotationTool.VIEW)
                }
                // VIEW shows the dock and hides the overlay container; every other mode does the
                // reverse.
                dockBar.visibility = if (mode === ToolMode.VIEW) View.VISIBLE else View.GONE
                dockBarPages.visibility = if (mode === ToolMode.VIEW) View.GONE else View.VISIBLE

                // The new mode's host attaches after the visibility change. Then the dock marks
                // the active mode and the chrome refreshes.
                val nextDelegate: ModeHost? = (formDockBarBinder.target as Map<ToolMode?, ModeHost?>)[mode]
                if (nextDelegate != null) {
                    nextDelegate.attach(editManager, dockContainer, dockBarPages, topActionBarHolder)
                }
                dockBar.setActiveMode(mode)
                binder.refreshChrome()
            }
        }
    }

    /**
     * Annotations are keyed by their class, so adding a second one of the same class replaces the
     * first; the map is created on first use.
     */
    fun withProperty(annotation: Annotation) {
        if (secondary == null) {
            secondary = HashMap<Class<*>, Any>()
        }
        (secondary as HashMap<Class<*>, Any>)[annotation.annotationClass.java] = annotation
    }

    /**
     * Wraps the drawable's bitmap in a BitmapResource using the pool from primary, then lets the
     * BitmapEncoder in secondary write it to the file.
     */
    override fun encode(
        resource: Resource<BitmapDrawable>,
        file: File,
        options: Options
    ): Boolean {
        return (secondary as BitmapEncoder).encode(BitmapResource(resource.get().bitmap, primary as BitmapPool), file, options)
    }

    /**
     * Hands the loaded ad, the string in primary and the activity in secondary to an
     * EngineDeferredAction run on the main thread.
     */
    override fun onAdLoaded(ad: PAGInterstitialAd) {
        PagHelper.runOnMainThread(EngineDeferredAction(4, ad, primary as String, secondary as Activity))
    }

    /**
     * Kind 8 passes the exception message to the callback, using the text null when there is no
     * message, and then logs the error. Other kinds end the presenter's request and, if its view
     * is still attached, call onSuccess on that form listener.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        when (kind) {
            8 -> {
                (primary as ResultCallback).onFailed(t.message.toString())
                Log.e("Server", "onFailure: ", t)
            }
            else -> {
                val presenter = secondary as AuthPresenter
                presenter.onRequestFinished()
                if (presenter.isViewAttached())
                    ((presenter.weakReference as WeakReference<*>).get() as AuthFormListener).onSuccess()
            }
        }
    }

    /**
     * Kind 8 handles conversion replies: only code 200 with a body reaches ConvertResultHandler
     * with the context in secondary, while a 200 without a body or any other code ends in
     * onFailed. Other kinds end the presenter's request and let AuthPresenter parse the response,
     * reading the message field as a String for the listener in primary.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (kind) {
            8 -> {
                val callback = primary as ResultCallback
                if (response.code() == 200) {
                    val serverResponse = response.body() as RootGeneral?
                    serverResponse?.let {
                        ConvertResultHandler.handle(secondary as Context, it.data.result, false, callback)
                    }
                    if (response.body() == null)
                        callback.onFailed("Response return null")
                } else {
                    // The error body can only be read once.
                    val errorText = response.errorBody()?.string() ?: " no data"
                    Log.e("RetrofitXLS", "Code : ${response.code()} $errorText")

                    callback.onFailed("Code : ${response.code()} $errorText")
                }
            }
            else -> {
                val presenter = secondary as AuthPresenter
                presenter.onRequestFinished()
                AuthPresenter.handleResponse(presenter, response, "message", String::class.java, primary as ValueListener<*>)
            }
        }
    }

    /**
     * Kind 1 forwards the value to the observer in primary. Otherwise the result carries an
     * instance id token, and every new-token listener is told when there is no stored token or the
     * token differs. For example, stored a and new a notifies nobody, while stored a and new b
     * notifies all listeners.
     */
    override fun onSuccess(result: Any) {
        when (kind) {
            1 -> (primary as SingleObserver<Any>).onSuccess(result)
            else -> {
                val instanceId = primary as FirebaseInstanceId
                val token = secondary as StoredToken?
                val newToken = (result as InstanceIdResult).token
                if (token == null || !newToken.equals(token.token)) {
                    val listeners = instanceId.newTokenListeners
                    val size = listeners.size
                    for (i in 0 until size) {
                        val messaging = (listeners[i] as NewTokenListener).messaging
                        messaging.onNewToken(newToken)
                    }
                }
            }
        }
    }

    /**
     * Asks the manager's resolver whether it accepts the record in primary; if so, the manager's
     * view, when present, is invalidated through postInvalidate. Returns the answer as a boxed
     * Boolean, and a null manager throws.
     */
    override fun run(): Any {
        val parent = (secondary as AnnotationManager?)
        val running =
            parent!!.resolver.accepts(primary as AnnotationRecord)
        if (running) {
            val listener = parent.view
            listener?.postInvalidate()
        }
        return running
    }

    /**
     * Always TRANSFORMED, whatever options are passed.
     */
    override fun getEncodeStrategy(decodedResource: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }
}
