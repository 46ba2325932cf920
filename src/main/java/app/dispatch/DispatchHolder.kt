/*
 * Bundles many unrelated callback and helper roles into one class whose `kind` picks the
 * behaviour, while the untyped slots `first` and `second` hold the collaborators for that role.
 * Each constructor fills the slots for one role, and each method casts them to the types it needs,
 * so calling a method on a holder built for another kind fails with a ClassCastException. Some
 * roles keep state between calls, such as the Glide manager map, the one-shot flag, or the billing
 * product details and offer token that must be set before `build`. The annotation `undo` and
 * `redo` methods move a recipe between two deques of a presenter, and on failure roll back through
 * `revertPrevious` or `restorePrevious`.
 */
package app.dispatch

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.util.Log
import android.view.View
import adapters.InsertionAdapter
import adapters.StatementAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.annotation.RecipeSet
import app.callbacks4.BillingClientImpl
import com.android.billingclient.api.BillingResult
import app.callbacks4.BillingStateListener
import billing.ProductDetailsParams
import com.android.billingclient.api.ProductDetails as ProductInfo
import com.android.billingclient.api.QueryPurchasesParams
import buffers.CapacityBuffer
import app.cloud.api.UpdateCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.briteto.pdfreader.pdfviewer.R
import com.briteto.pdfreader.pdfviewer.cloud.activities.CloudManagerActivity
import com.briteto.pdfreader.pdfviewer.v4.apis.models.general.ResponseQueueID
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase_Impl
import com.sysafen.ezteditor.core.engine.SessionFlagAction
import app.ui.callbacks.ActionConsumer
import containers.ArrayContainer
import app.databinding.ActivityCloudManagerBinding
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.work.impl.utils.taskexecutor.TaskExecutor
import annotation.IndexedFlag
import mapping.Mapper
import geometry.ViewGeometry
import app.presenter.GeometryPresenter
import app.annotation.AnnotEntry
import app.annotation.AnnotationManager
import app.annotation.InkController
import app.annotation.PendingAction
import com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener as InsetsHandler
import java.io.IOException
import java.util.ArrayDeque
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import lifecycles.LifecycleEntryListener
import lifecycles.LifecycleWrapper
import app.listener.DispatchListener
import app.model.ObjectWrapper
import app.model.DocumentModeController
import io.reactivex.rxjava3.core.SingleObserver
import com.google.android.material.internal.ViewUtils.RelativePadding
import pdf.editor.ui.BoundsHolder
import app.crop.PageScreenMapper
import app.pangle.PagHelper
import com.briteto.pdfreader.pdfviewer.v4.apis.V4Retrofit
import threads.ThreadPoolHolder
import app.auth.AuthPresenter
import com.briteto.pdfreader.pdfviewer.v4.apis.ServerResponseListener
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage
import androidx.lifecycle.LiveData
import requests.BlockList
import pdf.editor.ui.ResultCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.android.material.snackbar.Snackbar
import solver.GoalVariable
import stacktrace.StackTraceTransformer
import restore.PageMatchState
import com.bumptech.glide.util.Util
import app.editor.EditController
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.utils.StopWorkRunnable

class DispatchHolder
: SingleObserver<Any>,
  BillingStateListener,
  StackTraceTransformer,
  Callback<ResponseQueueID>,
  OnApplyWindowInsetsListener,
  UpdateCallback,
  PageScreenMapper,
  ResultCallback {

	// Chooses the role in the `when` branches of `onError`, `onSubscribe`, `onSuccess`, `onResult`
	// and `toString`; fixed at construction.
	@JvmField
	val kind : Int

	// Primary collaborator slot; its type depends on the role, for example the downstream
	// observer, progress dialog, database, Glide manager map or product details.
	@JvmField
	var first : Any? = null

	// Secondary collaborator slot, often the owner or helper that the primary one is used with,
	// such as a presenter, activity, adapter or lookup table.
	@JvmField
	var second : Any? = null

	// Kinds 13, 17, 21 and 23 get their own preset slot contents; any other kind gets two capacity
	// buffers of 128 and 256.
	constructor(kind: Int) {
		this.kind = kind
		when(kind) {
		13 -> {
			first = ArrayList<Any?>()
			second = FloatArray(1)
		}
		17 -> {
			first = AtomicReference<Any?>()
			second = ArrayContainer(0)
		}
		21 -> {
			// Reverse lookup table for hex digits; upper-case letters map like lower-case ones.
			first = byteArrayOf()
			// Every entry starts at -1, and each byte of the alphabet in `first` then gets its
			// position as value, so any character outside the alphabet reads as -1 in `decodeHex`.
			val table = ByteArray(128)
			second = table
			for(index in table.indices) {
				table[index] = -1
			}
			var index = 0
			while(true) {
				val alphabet = first as ByteArray
				if(index >= alphabet.size) {
					break
				}
				table[alphabet[index].toInt()] = index.toByte()
				index++
			}
			table[65] = table[97]
			table[66] = table[98]
			table[67] = table[99]
			table[68] = table[100]
			table[69] = table[101]
			table[70] = table[102]
		}
		23 -> {
			first = AtomicInteger()
			second = AtomicInteger()
		}
		else -> {
			first = CapacityBuffer(128)
			second = CapacityBuffer(256)
		}
		}
	}

	// Stores the arguments crosswise: the parameter `first` lands in the `second` slot and
	// `second` in `first`; `marker` only tells this overload apart from the others.
	constructor(kind: Int, first: Any?, second: Any?, marker: Boolean) {
		this.kind = kind
		this.second = first
		this.first = second
	}

	// Leaves both slots null, so they must be assigned before any method reads them.
	constructor(kind: Int, marker: Boolean) {
		this.kind = kind
	}

	constructor(second: Any?, kind: Int) {
		this.kind = kind
		this.second = second
	}

	constructor(first: Any?, second: Any?, kind: Int) {
		this.kind = kind
		this.first = first
		this.second = second
	}

	// Kind 15: the map in `first` caches one Glide RequestManager per Lifecycle for
	// `obtainRequestManager`.
	constructor(pool: ThreadPoolHolder) {
		kind = 15
		first = HashMap<Any?, Any?>()
		second = pool
	}

	// Kind 7: `first` holds the trimming rules used by `transform`, and `second` holds the
	// fallback transformer for traces that are still too long.
	constructor(rules: Array<StackTraceTransformer>) {
		kind = 7
		first = rules
		second = FacadeDispatcher(14)
	}

	// Kind 0: the database and its insertion adapter back `insert`, `getCount` and
	// `getAllMessages`.
	constructor(v4AppDatabase_Impl: V4AppDatabase_Impl) {
		kind = 0
		first = v4AppDatabase_Impl
		second = InsertionAdapter(v4AppDatabase_Impl, 3, false)
		StatementAdapter(v4AppDatabase_Impl, 6)
	}

	constructor(processor: Processor, taskExecutor: TaskExecutor) {
		kind = 5
		first = processor
		second = taskExecutor
	}

	// Kind 19: the flag starts false, so only the first `scheduleOnce` call posts the action.
	constructor(source: (Boolean) -> Unit) {
		kind = 19
		first = source
		second = AtomicBoolean(false)
	}

	// Kind 2 passes the error straight to the downstream observer; every other kind reports a null
	// value to the consumer, and only while the presenter still has its view attached.
	override fun onError(t : Throwable) {
		when(kind) {
		2 -> {
			(first as SingleObserver<Any>).onError(t)
		}
		else -> {
			val presenter = second as AuthPresenter
		    if(presenter.isViewAttached()) {
		        (first as ActionConsumer).accept(null)
		    }
		}
		}
	}

	// Hides the progress dialog before showing the message for a short time (-1 is Snackbar's
	// short duration).
	override fun onError(mess: String) {
	    (first as ProgressDialog).dismiss()
	    val activity = second as CloudManagerActivity
	    Snackbar.make((activity.binding as ActivityCloudManagerBinding).root, mess, -1).show()
	}

	// Clamps the character range so that `page` is at least 0 and `block` at least `page`, e.g.
	// start -3, end -1 gives 0 and 0. The vertical extent comes from the font metrics around the
	// baseline, and each call appends one entry to the list in `first`.
	fun addLineMetrics(start: Int, end: Int, x: Float, baseline: Float, metrics: Paint.FontMetrics) {
		val bounds = BoundsHolder()
		bounds.page = maxOf(0, start)
		bounds.block = maxOf(bounds.page, end)
		bounds.left = x
		bounds.top = metrics.ascent + baseline
		bounds.right = baseline
		bounds.bottom = baseline + metrics.descent
		(first as ArrayList<Any?>).add(bounds)
	}

	// In the default branch a null or disposed CompositeDisposable is replaced first, because
	// RxJava disposes anything added to a disposed composite at once.
	override fun onSubscribe(disposable : Disposable) {
		when(kind) {
		2 -> {
			(first as SingleObserver<Any>).onSubscribe(disposable)
		}
		else -> {
			val presenter = second as AuthPresenter
		    val holder = presenter.disposable
		    if(holder == null || holder.isDisposed) {
		        presenter.disposable = CompositeDisposable()
		    }
		    presenter.disposable.add(disposable)
		}
		}
	}

	// Returns 0 for a null recipe or an empty id map, otherwise the number of entries.
	fun countAnnotations(recipe: RecipeSet?): Int {
	    return if(recipe != null) {
	        val entries = recipe.idMap.entries
	        if(entries.isNotEmpty()) maxOf(0, entries.size) else 0
	    } else {
	        0
	    }
	}

	/**
	 * Builds a [ProductDetailsParams]; the product details must have been set before.
	 */
	fun build() : ProductDetailsParams {
		// Throws a NullPointerException with this message if `setProductDetails` has not run.
		Objects.requireNonNull(first as ProductInfo?, "ProductDetails is required for constructing ProductDetailsParams.")
		return ProductDetailsParams(this)
	}

	fun scheduleOnce(flag: Boolean) {
	    // The compare-and-set lets only one call, even across threads, post the action to the main
	    // thread; later calls do nothing.
	    if((second as AtomicBoolean).compareAndSet(false, true)) {
	        val handler = PagHelper.mainHandler
	        PagHelper.runOnMainThread(SessionFlagAction(this, flag, 2))
	    }
	}

	fun onUploadComplete(obj: Any?) {
	    val uploaded = obj as Boolean?
	    (first as ProgressDialog).dismiss()
	    val activity = second as CloudManagerActivity
	    activity.refreshFiles(true)
	    Snackbar.make((activity.binding as ActivityCloudManagerBinding).root, R.string.file_uploaded_successfully, -1).show()
	}

	/**
	 * Decodes a hex encoded string of data to a byte array.
	 *
	 * @return a byte array representing the decoded data.
	 */
	@Throws(IOException::class)
	fun decodeHex(offset: Int, length: Int, string: String?): ByteArray {
		val bytes : ByteArray
	    var pos: Int = offset
	    val table = second as ByteArray
	    // The checks run in order null string, range, then odd length; e.g. with a string of 6
	    // characters, offset 2 and length 4 pass (2 <= 6 - 4), but offset 3 throws.
	    if(string == null) {
	        throw NullPointerException("'str' cannot be null")
	    } else if(pos < 0 || length < 0 || pos > string.length - length) {
	        throw IndexOutOfBoundsException("invalid offset and/or length specified")
	    } else if((length and 1) != 0) {
	        throw IOException("a hexadecimal encoding must have an even number of characters")
	    } else {
	        // Each output byte uses two characters, so length 4 from offset 2 reads characters 2-3
	        // and 4-5 into 2 bytes.
	        val size = length ushr 1
	        bytes = ByteArray(size)
	        var index = 0
	        while(index < size) {
	            val next = pos + 1
	            val high = string[pos]
	            pos = next + 1
	            val low = string[next]
	            // The high digit is shifted up 4 bits and combined with the low one; if either
	            // lookup is -1 the sum comes out negative.
	            val value = table[high.code].toInt() shl 4 or table[low.code].toInt()
	            if(value < 0) {
	                throw IOException("invalid characters encountered in Hex string")
	            }
	            bytes[index] = value.toByte()
	            index++
	        }
	        return bytes
	    }
	}

	// The handler gets its own copy of the stored padding, so each insets pass starts from the
	// initial values and they are not changed by what the handler does to the copy.
	override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		val handler = first as InsetsHandler
		val initial = second as RelativePadding
		val padding = RelativePadding(0, 0, 0, 0)
		padding.start = initial.start
		padding.top = initial.top
		padding.end = initial.end
		padding.bottom = initial.bottom
		return handler.onApplyWindowInsets(view, insets, padding)
	}

	// Must run on the main thread. Returns the cached manager for this lifecycle; otherwise it
	// creates one, caches it, registers a lifecycle listener, and starts it at once only when
	// `startImmediately` is true.
	fun obtainRequestManager(context: Context, glide: Glide, lifecycle: Lifecycle, fragmentManager: FragmentManager, startImmediately: Boolean): RequestManager {
		Util.assertMainThread()
		Util.assertMainThread()
		val managers = first as HashMap<Lifecycle, RequestManager>
		val existing = managers[lifecycle]
		if(existing == null) {
			val wrapper = LifecycleWrapper(lifecycle)
			second as ThreadPoolHolder
			val node = BlockList(this, fragmentManager)
			val manager = RequestManager(glide, wrapper, node, context)
			managers[lifecycle] = manager
			wrapper.addListener(LifecycleEntryListener(this, lifecycle))
			if(startImmediately) {
				manager.onStart()
			}
			return manager
		}
		return existing
	}

	// Reuses one acquired statement for all records inside a single transaction; the adapter
	// releases it in `finally`. The transaction is marked successful only after every insert
	// succeeds, so a failing record leaves none committed. With no records it commits an empty
	// transaction.
	fun insert(vararg records: V4AIMessage) {
		val database = first as V4AppDatabase_Impl
		database.assertNotMainThread()
		database.beginTransaction()
		try {
			val adapter = second as InsertionAdapter
			val statement = adapter.acquire()
			try {
				for(record in records) {
					adapter.bind(statement, record)
					statement.executeInsert()
				}
			} finally {
				adapter.release(statement)
			}
			database.setTransactionSuccessful()
		} finally {
			database.endTransaction()
		}
	}

	/** The V4 chat DAO (kind 0): how many messages are stored under [fileHash]. */
	fun getCount(fileHash: String?): Int {
		val database = first as V4AppDatabase_Impl
		// Returns 0 when the query yields no row; `use` closes the cursor either way.
		return database.query("SELECT COUNT(*) FROM `v4_messages` WHERE `_file_hash` = ?", arrayOf(fileHash)).use { cursor ->
			if (cursor.moveToFirst()) cursor.getInt(0) else 0
		}
	}

	/** The V4 chat DAO (kind 0): the messages stored under [fileHash], oldest first, kept up to date. */
	fun getAllMessages(fileHash: String?): LiveData<List<V4AIMessage>> {
		val database = first as V4AppDatabase_Impl
		// The query runs again whenever the `v4_messages` table is invalidated; each row's columns
		// are looked up by name.
		return database.invalidationTracker.createLiveData<List<V4AIMessage>>(arrayOf("v4_messages"), false) {
			database.query("SELECT * FROM `v4_messages` WHERE `_file_hash` = ? ORDER BY `_time`", arrayOf(fileHash)).use { cursor ->
				val messages = ArrayList<V4AIMessage>()
				while(cursor.moveToNext()) {
					messages.add(V4AIMessage(cursor.getString(cursor.getColumnIndexOrThrow("_file_hash")), cursor.getInt(cursor.getColumnIndexOrThrow("_type")),
						cursor.getString(cursor.getColumnIndexOrThrow("_message")), cursor.getString(cursor.getColumnIndexOrThrow("_source_id")),
						cursor.getLong(cursor.getColumnIndexOrThrow("_time"))))
				}
				messages
			}
		}
	}

	// Works on the recipe at the top of `queueB`. Each annotation whose state is PRESENT or
	// RESTORED is detached and must end up ABSENT. Only when every one succeeds does the recipe
	// move to `queueA` and the method return true.
	fun redo(): Boolean {
	    val history = second as GeometryPresenter
	    val owner = first as GeometryPresenter
	    val redoCursor = owner.queueB as ArrayDeque<RecipeSet?>
	    val recipe = redoCursor.peek()
	    val count = countAnnotations(recipe)
	    if(count == 0) {
	        return false
	    }

	    var index = 0
	    var tracked = 0
	    while(index < count) {
	        // `tracked` counts the annotations touched so far, including the current one, so a
	        // failure at index 1 of 3 restores indices 1 and 0.
	        tracked = index + 1
	        try {
	            var result = history.stateAt(recipe, index)
	            if(result == PageMatchState.PRESENT || result == PageMatchState.RESTORED) {
	                result = history.detach(index, recipe)
	            }

	            if(result != PageMatchState.ABSENT) {
	                restorePrevious(recipe, tracked)
	                return false
	            }
	        } catch(ex: RuntimeException) {
	            // Attempt rollback before bailing out.
	            restorePrevious(recipe, tracked)
	            return false
	        }
	        index = tracked
	    }

	    if(recipe != null) {
	        // Throws IllegalStateException if the top of the deque changed while the annotations
	        // were being detached.
	        check(redoCursor.peek() === recipe) { "annotation redo top changed" }
	        redoCursor.pop()
	        (owner.queueA as ArrayDeque<RecipeSet?>).push(recipe)
	        return true
	    }
	    restorePrevious(recipe, tracked)
	    return false
	}

	// Kind 7 only. With 3000 frames the first rule is applied to the original array, and if its
	// result still has more than 1024 frames the fallback transformer trims it further. `rules`
	// must contain at least one rule.
	override fun transform(elements: Array<StackTraceElement>): Array<StackTraceElement> {
		// Traces of up to 1024 frames are kept as they are.
		if(elements.size <= 1024) {
			return elements
		}
		val rules = first as Array<StackTraceTransformer>
		var trimmed = elements
		for(index in 0 until 1) {
			val rule = rules[index]
			if(trimmed.size <= 1024) {
				break
			}
			trimmed = rule.transform(elements)
		}
		if(trimmed.size > 1024) {
			return (second as FacadeDispatcher).transform(trimmed)
		}
		return trimmed
	}

	/**
	 * Rolls the first [count] annotations of [recipe] back to their restored state, newest first,
	 * ignoring failures.
	 */
	fun restorePrevious(recipe: RecipeSet?, count: Int) {
	    // A count of 0 or less restores nothing.
	    for(index in count - 1 downTo 0) {
	        try {
	            (second as GeometryPresenter).restore(index, recipe)
	        } catch(ex: RuntimeException) {
	            // Best effort
	        }
	    }
	}

	/**
	 * Detaches the first [count] annotations of [recipe] again, newest first, ignoring failures.
	 */
	fun revertPrevious(recipe: RecipeSet?, count: Int) {
	    // Mirrors `restorePrevious` for the undo path; a count of 0 or less detaches nothing.
	    for(index in count - 1 downTo 0) {
	        try {
	            (second as GeometryPresenter).detach(index, recipe)
	        } catch(ex: RuntimeException) {
	            // Best effort
	        }
	    }
	}

	// A transport failure is reported to the listener as the localized network-error text, not as
	// the exception.
	override fun onFailure(call: Call<ResponseQueueID>, t: Throwable) {
		val callback = first as ServerResponseListener<String, String>
		val message = (second as FragmentActivity).getString(R.string.network_error)
		callback.onError(message)
	}

	// For HTTP 200 with a body, a present queue id starts observing the queue result, a missing id
	// reports "4", and missing data reports "4.1". Any other status reports the code as text, e.g.
	// a 500 reports "500" after the error body, if present, is logged.
	override fun onResponse(call: Call<ResponseQueueID>, response: Response<ResponseQueueID>) {
		val callback = first as ServerResponseListener<String, String>
		if(response.code() == 200 && response.body() != null) {
			val data = response.body()!!.data
			if(data != null) {
				val activity = second as FragmentActivity
				if(data.id == null) {
					callback.onError("4")
				} else {
					Log.e("Server", "onResponse: queueId = " + data.id + " ")
					val queueId = data.id!!
					V4Retrofit.observerResultOnQueue(activity, queueId, callback)
				}
			}
			if(response.body()!!.data == null) {
				callback.onError("4.1")
			}
			return
		}
		val body = response.errorBody()
		val code = response.code()
		if(body == null) {
			callback.onError(code.toString())
			return
		}
		Log.e("Server", "onResponse: " + body.string())
		callback.onError(code.toString())
	}

	override fun onResult(obj: Any?) {
	    if (kind == 9) {
	        // Kind 9: the image of the date picked in sign mode, placed like a signature.
	        (second as app.signature.SignTool).placeImage(obj as android.graphics.Bitmap, 0.0f, 0.0f, R.string.chrome_sign_place_signature)
	        return
	    }
	    if (kind == 17) {
	        // Kind 17: the save result of an AnnotationManager drawing.
	        val entry = first as AnnotEntry
	        // Locks the entry so that `result` and `finished` are changed together for other code
	        // locking the same entry.
	        synchronized(entry) {
	            entry.result = obj as Boolean?
	            entry.finished = true
	        }
	        (second as AnnotationManager).handleResult(entry)
	        return
	    }
	    // Default kind: the result is stored before `ready` is set, and only then is the ink
	    // controller notified.
	    val flag = obj as IndexedFlag?
	    val action = first as PendingAction
	    action.result = flag
	    action.ready = true
	    (second as InkController).notifyDeleted(action)
	}

	// Kind 12 finishes an upload; kind 2 maps the value and passes it on; other kinds forward it
	// to the consumer while the presenter's view is attached.
	override fun onSuccess(t : Any) {
		when(kind) {
		12 -> {
			onUploadComplete(t)
		}
		2 -> {
			val mapped = try {
				val value = (second as Mapper).apply(t)
				// A null mapper result is turned into an exception here so that it reaches
				// `onError` and not the downstream `onSuccess`.
				Objects.requireNonNull(value, "The mapper function returned a null value.")
				value
		    } catch(e : Throwable) {
		        // Fatal errors are rethrown; any other failure goes to `onError`, and the early
		        // return keeps `onSuccess` from also running.
		        io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(e)
		        onError(e)
		        return
		    }
		    (first as SingleObserver<Any>).onSuccess(mapped)
		}
		else -> {
			if((second as AuthPresenter).isViewAttached()) {
		        (first as ActionConsumer).accept(t)
		    }
		}
		}
	}

	/**
	 * Sets the offer token; it must not be empty.
	 */
	fun setOfferToken(offerToken: String?) {
	    // TextUtils.isEmpty is true for both null and "", so either one throws.
	    if(TextUtils.isEmpty(offerToken)) {
	        throw IllegalArgumentException("offerToken can not be empty")
	    }
	    this.second = offerToken
	}

	// A null rect is mapped as an empty one. The page rect is first converted to the editor view's
	// coordinates and then mapped into the overlay container.
	override fun pageToScreen(rect: RectF?): RectF {
		val viewer = first as EditController
		val container = (second as DocumentModeController).overlayContainer
		val page = viewer.layout
		val target = rect ?: RectF()
		return ViewGeometry.mapRect(viewer.view, container, page.toViewRect(target))
	}

	fun onDispose() {
	}

	/**
	 * Sets the product details and takes over their offer token, if there is one.
	 */
	fun setProductDetails(productInfo: ProductInfo) {
	    // Shares the `second` slot with `setOfferToken`: the details' token replaces an earlier
	    // one only when a one-time offer with a non-null token exists, and a later `setOfferToken`
	    // call wins.
	    first = productInfo
	    if(productInfo.oneTimePurchaseOfferDetails != null) {
	        val s = productInfo.oneTimePurchaseOfferDetails!!.offerToken
	        if(s != null) {
	            this.second = s
	        }
	    }
	}

	// Queues a StopWorkRunnable for this token and reason on the task executor's thread, not on
	// the caller's.
	fun startWork(workSpecId: StartStopToken, reason: Int) {
	    (second as TaskExecutor).executeOnTaskThread(StopWorkRunnable(first as Processor, workSpecId, false, reason))
	}

	// Reverses `pageToScreen`: maps from the overlay container into the editor view, then through
	// the page transform into document coordinates.
	override fun screenToPage(rect: RectF?): RectF {
		val viewer = first as EditController
		val container = (second as DocumentModeController).overlayContainer
		val page = viewer.layout
		val mapped = ViewGeometry.mapRect(container, viewer.view, rect)
		return page.getTransform().toDocument(mapped)
	}

	// Works on the recipe at the top of `queueA`. An ABSENT annotation is reattached and a PRESENT
	// one restored, and each must end up RESTORED. Only when every one succeeds does the recipe
	// move to `queueB`. A failure at index 1 of 3 detaches indices 1 and 0 again.
	fun undo(): Boolean {
	    val history = second as GeometryPresenter
	    val owner = first as GeometryPresenter
	    val draftCursor = owner.queueA as ArrayDeque<RecipeSet?>
	    val recipe = draftCursor.peek()
	    val count = countAnnotations(recipe)
	    if(count == 0) {
	        return false
	    }

	    var index = 0
	    var tracked = 0
	    while(index < count) {
	        tracked = index + 1
	        try {
	            var result = history.stateAt(recipe, index)
	            if(result == PageMatchState.ABSENT) {
	                result = history.reattach(recipe, index)
	            } else if(result == PageMatchState.PRESENT) {
	                result = history.restore(index, recipe)
	            }

	            if(result != PageMatchState.RESTORED) {
	                revertPrevious(recipe, tracked)
	                return false
	            }
	        } catch(ex: RuntimeException) {
	            // Attempt rollback before bailing out.
	            revertPrevious(recipe, tracked)
	            return false
	        }
	        index = tracked
	    }

	    if(recipe != null) {
	        check(draftCursor.peek() === recipe) { "annotation undo top changed" }
	        draftCursor.pop()
	        (owner.queueB as ArrayDeque<RecipeSet?>).push(recipe)
	        return true
	    }
	    revertPrevious(recipe, tracked)
	    return false
	}

	// Kind 1 prints the nine strength values and then the variable, or "[ ] null" when it is null;
	// kind 24 prints the string in `second`.
	override fun toString(): String {
		when(kind) {
		1 -> {
			val variable = first as GoalVariable?
			var s = "[ "
			if(variable != null) {
				for(index in 0 until 9) {
					s = s + (first as GoalVariable).strengthVector[index] + " "
				}
			}
			return s + "] " + (first as GoalVariable?)
		}
		24 -> {
			return second as String
		}
		else -> {
			return super.toString()
		}
		}
	}

	override fun onSetupFinished(result: BillingResult) {
		// Response code 0 is the billing library's OK; only then are the subscription purchases
		// queried.
		if(result.responseCode == 0) {
			val client = first as BillingClientImpl
			val query = QueryPurchasesParams.newBuilder().setProductType("subs")
			client.queryPurchasesAsync(query.build(), DispatchListener(this, 29))
		}
	}

	companion object {

		/**
		 * Left edge for content of [contentWidth] inside [bounds]: 1 centres it, 2 aligns it right,
		 * anything else keeps it at the left edge.
		 */
		@JvmStatic
		@JvmName("alignOffset")
		fun alignedLeft(width: Float, contentWidth: Float, alignment: Int, bounds: RectF): Float {
			val left = bounds.left
			val max = Math.max(0.0f, width - contentWidth)
			if(alignment == 1) {
				return max * 0.5f + left
			}
			return if(alignment == 2) left + max else left
		}
	}
}
