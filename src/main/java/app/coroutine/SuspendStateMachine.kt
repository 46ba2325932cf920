/*
 * Packs the resumable bodies of many small two-argument suspend lambdas into one SuspendLambda
 * subclass. The integer kind picks which body invokeSuspend runs, and label records where a
 * suspended body picks up again. A caller builds a template through one of the constructors.
 * invoke copies that template through create, binding the real argument and continuation, and then
 * runs it. invokeSuspend either finishes the chosen body or returns COROUTINE_SUSPENDED, and the
 * coroutine machinery calls it again with the result. The fields arg and captured carry each
 * body's inputs, and some bodies also use arg to keep a value across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import android.content.Context
import app.dispatch.AppHelper
import com.google.firebase.sessions.api.FirebaseSessionsDependencies
import com.google.firebase.sessions.api.SessionSubscriber
import com.google.firebase.sessions.settings.SettingsCache
import com.google.firebase.sessions.SessionDatastore
import androidx.datastore.preferences.core.edit as editPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import android.app.Application
import android.graphics.Bitmap
import android.os.Environment
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataMigrationInitializer
import androidx.datastore.core.InitializerApi
import androidx.work.Logger
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.controllers.ConstraintController
import datastore.TaskLambda
import app.crop.CropInfo
import app.pelmezo.detectCrop
import app.tasks.SerialStore
import app.tasks.StoreData
import app.tasks.StoreUpdate
import app.home.AddFileCoroutine
import app.home.AllFilesFragment
import app.home.FolderActionCoroutine
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import app.pelmezo.CropError
import app.pelmezo.PelmeZoEvent
import app.pelmezo.PageEditEvent
import app.pelmezo.PhotoEditorViewModel
import pdf.files.FolderType
import app.editor.createUniqueFile

/**
 * Thrown when invokeSuspend meets a label value that the selected body never sets, such as a
 * resumption that arrives before the first run.
 */
private const val RESUME_BEFORE_INVOKE = "call to 'resume' before 'invoke' with coroutine"

/**
 * Resumable bodies of several two-argument coroutine lambdas; [kind] selects the body.
 */
internal class SuspendStateMachine(
    var arg: Any?,
    val captured: Any?,
    completion: Continuation<Any?>?,
    val kind: Int
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * Resume point of the current body. It is 0 before the first step and 1 to 3 after a
     * suspension point. Kind 7 alone uses it to hold an item index, and it never changes there.
     */
    var label = 0

    /**
     * Template for kind 7: the progress callback goes into arg, the item list into captured and
     * the zero-based item index into label. For example, index 2 of a five-item list later reports
     * 3 and 5 to the callback.
     */
    constructor(
        block: Function2<Any?, Any?, Any?>?,
        index: Int,
        items: List<*>,
        completion: Continuation<Any?>?
    ) : this(block, items, completion, 7) {
        label = index
    }

    /**
     * Template for kind 2. The block is cast to SuspendLambda, so passing any Function2 that is
     * not a suspend lambda fails here with ClassCastException.
     */
    constructor(
        block: Function2<Any?, Any?, Any?>,
        value: StoreData,
        completion: Continuation<Any?>?
    ) : this(block as SuspendLambda, value, completion, 2)

    /**
     * Template for bodies whose arg is either filled in later by create or not used at all.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, kind: Int) :
        this(null, captured, completion, kind)

    /**
     * p2 must be the caller's continuation. A fresh copy is made so that each call has its own
     * label. Starting it with Result.success(Unit) lets the label-0 getOrThrow pass. The return
     * value is either the body's result or COROUTINE_SUSPENDED.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as Continuation<*>) as SuspendStateMachine)
            .invokeSuspend(Result.success(Unit))
    }

    /**
     * Always returns a new instance with label 0 (except kind 7), so the template is never mutated
     * by a run. Kinds 1, 3, 9, 13, 14 and 15 take value as their arg. Kinds 2, 7 and the
     * 0/5/6/8/10–12/16–18 group copy arg from the template and ignore value. Any other kind
     * becomes 19, which the else branch of invokeSuspend handles.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val next = completion as Continuation<Any?>
        val copy = when (kind) {
            // For example, a kind-15 template called with value 42 produces a copy whose arg is
            // 42, and that copy emits 42 to the captured collector.
            1, 3, 9, 13, 14, 15 -> SuspendStateMachine(captured, next, kind).also { it.arg = value }
            2 -> SuspendStateMachine(arg as Function2<Any?, Any?, Any?>, captured as StoreData, next)
            // Kind 4 starts without arg because its loop stores the consumer there itself.
            4 -> SuspendStateMachine(captured, next, 4)
            7 -> SuspendStateMachine(arg as Function2<Any?, Any?, Any?>?, label, captured as List<*>, next)
            0, 5, 6, 8, 10, 11, 12, 16, 17, 18 -> SuspendStateMachine(arg, captured, next, kind)
            else -> SuspendStateMachine(captured, next, 19)
        }
        // The cast is unchecked, since generic types are erased at runtime.
        return copy as Continuation<Unit>
    }

    /** Runs [block] with this state machine as its continuation; returns its result or [COROUTINE_SUSPENDED]. */
    private fun suspendCall(block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(this)

    /**
     * Every branch calls getOrThrow on the incoming result before doing anything else, so an
     * exception delivered on resume is rethrown inside the body. Each branch sets label before it
     * calls anything that can suspend, so the next call lands on the right step.
     */
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (kind) {
            // Kind 0 asks the holder's source to answer the captured request, passing this
            // instance as the continuation. Whatever answer returns, a value or
            // COROUTINE_SUSPENDED, goes straight back to the caller. On resume, label 1 returns
            // the delivered value.
            0 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val source = (arg as SourceHolder).source
                    val request = captured as SourceRequest
                    label = 1
                    // Because label is already 1, a later resume goes to the branch that just
                    // returns the answer.
                    source.answer(request, this)
                }
                1 -> result.getOrThrow()
                else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
            }
            // Kind 1 runs the DataStore migration initializer built from the captured migration
            // list against the InitializerApi. It yields Unit once the initializer finishes,
            // whether or not it suspended along the way.
            1 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val api = arg as InitializerApi<Any?>
                        val migrations = captured as List<DataMigration<Any?>>
                        label = 1
                        // suspendCall starts the lambda with this instance as its continuation. If
                        // the migrations suspend, the next invokeSuspend call takes the label-1
                        // path.
                        if (suspendCall { DataMigrationInitializer.getInitializer(migrations).invoke(api) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 2 hands the value unwrapped from the captured StoreData to the block. The
            // block's own result, or COROUTINE_SUSPENDED, is returned unchanged.
            2 -> when (label) {
                0 -> {
                    result.getOrThrow()
                    val block = arg as Function2<Any?, Any?, Any?>
                    val value = (captured as StoreData).value
                    label = 1
                    block.invoke(value, this)
                }
                1 -> result.getOrThrow()
                else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
            }
            // Kind 3 passes the captured store and the update scope from arg to
            // SerialStore.runUpdate, and finishes with Unit.
            3 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = arg as StoreUpdate
                        val store = captured as SerialStore
                        label = 1
                        if (SerialStore.runUpdate(store, scope, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 4 drains messages for an actor. actor.fourth counts pending messages and must
            // be above zero at the start, or check throws IllegalStateException. Each pass through
            // the loop does four things in order: it checks that actor.first is still active,
            // receives one message from actor.third, hands it to the consumer in actor.second, and
            // decrements the count. The body returns Unit when the count reaches zero, so a count
            // of 3 handles three messages.
            4 -> {
                val actor = captured as AppHelper
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        check((actor.fourth as AtomicInteger).get() > 0)
                    }
                    // Resumed after receive suspended. The received message is the result, and the
                    // consumer comes back from arg, where the loop stored it.
                    1 -> {
                        val consumer = arg as SuspendStateMachine
                        val message = result.getOrThrow()
                        arg = null
                        label = 2
                        if (consumer.invoke(message, this) === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                        if ((actor.fourth as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    // Resumed after the consumer suspended. Only the pending count still has to be
                    // decremented.
                    2 -> {
                        result.getOrThrow()
                        if ((actor.fourth as AtomicInteger).decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Hand queued messages to the consumer until the pending count drops to zero.
                while (true) {
                    (actor.first as CoroutineScope).ensureActive()
                    // The consumer and channel are read again on each pass, and ensureActive above
                    // ends the loop with CancellationException once the scope is cancelled.
                    val consumer = actor.second as SuspendStateMachine
                    val channel = actor.third as ReceiveChannel<Any?>
                    // arg keeps the consumer across a receive that suspends, because label 1 reads
                    // it back from there.
                    arg = consumer
                    label = 1
                    val message = suspendCall { channel.receive() }
                    if (message === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    // arg is cleared before the consumer runs, so it no longer refers to the
                    // consumer during that call.
                    arg = null
                    label = 2
                    if (consumer.invoke(message, this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                    if ((actor.fourth as AtomicInteger).decrementAndGet() == 0) {
                        return Unit
                    }
                }
                Unit
            }
            // Kind 5 runs corner detection for the captured CropInfo on Dispatchers.IO. When
            // detection returns an IntArray, those corners are written into the current page and
            // PelmeZoEvent is sent. A null result sends a CropError. cropProcessing is reset to
            // false on every path that leaves the body, apart from a return of
            // COROUTINE_SUSPENDED.
            5 -> {
                val viewModel = arg as PhotoEditorViewModel
                val processing = viewModel.cropProcessing
                // cropProcessing is set once, at the first entry. It stays true while detection is
                // suspended, because the return of COROUTINE_SUSPENDED passes through no reset.
                if (label == 0) {
                    result.getOrThrow()
                    processing.value = true
                } else if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Any Exception from detection or from the page update becomes a CropError event
                // carrying its message. A Throwable that is not an Exception, or a failure inside
                // sendEvent in the handler, resets processing and is rethrown.
                try {
                    val detected: Any?
                    if (label == 0) {
                        val application = viewModel.getApplication<Application>()
                        val detect: suspend CoroutineScope.() -> Any? = { viewModel.detectCrop(application, captured as CropInfo) }
                        label = 1
                        detected = suspendCall {
                            withContext(Dispatchers.IO, detect)
                        }
                        if (detected === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } else {
                        // On resume, getOrThrow rethrows a detection failure inside the try block,
                        // so that failure also becomes a CropError.
                        detected = result.getOrThrow()
                    }
                    val corners = detected as IntArray?
                    if (corners != null) {
                        val index = viewModel.pageIndex.value
                        val pagesFlow = viewModel.cropStates
                        // Works on a copy of the list and of the page, then assigns the whole list
                        // back to the flow's value.
                        val pages = pagesFlow.value.toMutableList()
                        // An out-of-range index, such as -1 or a value equal to the list size,
                        // skips the page update, but PelmeZoEvent is still sent.
                        if (index >= 0 && index < pages.size) {
                            val page = pages[index].copy()
                            page.detectedPoints = corners
                            // corners gets its own array, so editing corners later does not change
                            // detectedPoints.
                            page.corners = corners.copyOf()
                            pages[index] = page
                            pagesFlow.value = pages
                        }
                        viewModel.sendEvent(PelmeZoEvent)
                    } else {
                        viewModel.sendEvent(CropError("Failed to detect document corners"))
                    }
                } catch (e: Exception) {
                    try {
                        viewModel.sendEvent(CropError(e.message ?: "Failed to detect corners"))
                    } catch (t: Throwable) {
                        processing.value = false
                        throw t
                    }
                } catch (t: Throwable) {
                    processing.value = false
                    throw t
                }
                // Reached after a successful run or after an Exception was turned into a
                // CropError.
                processing.value = false
                Unit
            }
            // Kind 6 emits the captured PageEditEvent on the view model's events, and it suspends
            // for as long as emit does.
            6 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val events = (arg as PhotoEditorViewModel).events
                        val event = captured as PageEditEvent
                        label = 1
                        if (suspendCall { events.emit(event) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 7 never suspends. It reports label + 1 and the size of the list to the
            // callback, and it returns null when there is no callback.
            7 -> {
                result.getOrThrow()
                val callback = arg as Function2<Any?, Any?, Any?>?
                if (callback != null) {
                    // Here label holds the zero-based index of the finished item.
                    callback.invoke(label + 1, (captured as List<*>).size)
                    Unit
                } else {
                    null
                }
            }
            // Kind 8 waits 1000 ms, then logs and reports ConstraintsNotMet(7) to the producer
            // scope. trySend does not suspend, and its outcome is ignored. Cancellation during the
            // delay makes delay throw, so nothing is sent.
            8 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        if (suspendCall { delay(1000L) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Runs only after the full delay, whether that delay finished at once or completed
                // on the label-1 resume.
                Logger.get().debug(
                    Logger.tagWithPrefix("NetworkRequestConstraintController"),
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                (captured as ProducerScope<ConstraintsState>).trySend(ConstraintsState.ConstraintsNotMet(7))
                Unit
            }
            // Kind 9 forwards the constraint states that the controller tracks into the producer
            // scope's channel, until the flow completes.
            9 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = arg as ProducerScope<ConstraintsState>
                        val controller = captured as ConstraintController<*>
                        // The controller's flow registers one listener with its tracker, sends
                        // each state to this scope and unregisters when the flow is closed.
                        label = 1
                        // scope.send suspends while the channel is full, so collection moves at
                        // the pace of the receiver.
                        if (suspendCall { controller.track().collect { scope.send(it) } } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 10 downloads the URL held in arg into a new file in the scanned folder. It then
            // calls the captured callback with that file on Dispatchers.Main. Failures while
            // opening or copying the stream propagate out of the body.
            10 -> {
                if (label == 0) {
                    result.getOrThrow()
                    // Takes the first five characters of a random UUID. A UUID beginning
                    // "3f2a9b1c-" gives the name "Scanned_XLSX_3f2a9.xlsx".
                    val suffix = UUID.randomUUID().toString().substring(0, 5)
                    val targetFile = createUniqueFile("Scanned_XLSX_" + suffix + ".xlsx", FolderType.SCANNED)
                    // use closes both streams even when the copy fails. copyTo moves the data
                    // through an 8192-byte buffer.
                    URL(arg as String).openStream().use { input ->
                        FileOutputStream(targetFile).use { output ->
                            input.copyTo(output, 8192)
                        }
                    }
                    val onSaved: () -> Any? = { (captured as Function1<Any?, Any?>).invoke(targetFile) }
                    label = 1
                    if (suspendCall {
                            withContext(Dispatchers.Main) { onSaved() }
                        } === COROUTINE_SUSPENDED
                    ) {
                        return COROUTINE_SUSPENDED
                    }
                    return Unit
                }
                if (label != 1) {
                    throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                // Resumed after the Main-thread callback suspended. Only its result remains to be
                // checked.
                result.getOrThrow()
                Unit
            }
            // Kind 11 stores the captured string under the "session_id" key in the DataStore of
            // the SessionDatastore. An IOException from the edit is logged and swallowed, both on
            // the first run and on resume. Any other exception propagates.
            11 -> {
                if (label == 0) {
                    result.getOrThrow()
                    try {
                        val appContext = (arg as SessionDatastore).appContext
                        val dataStore = SessionDatastore.getDataStore(appContext)
                        val update: suspend (MutablePreferences) -> Unit = { it[stringPreferencesKey("session_id")] = captured as String }
                        label = 1
                        if (suspendCall { dataStore.editPreferences(update) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    } catch (e: IOException) {
                        Log.w("FirebaseSessionsRepo", "Failed to update session Id: $e")
                    }
                } else {
                    if (label != 1) {
                        throw IllegalStateException(RESUME_BEFORE_INVOKE)
                    }
                    try {
                        // On resume, getOrThrow rethrows the edit's failure here so the
                        // IOException check can still apply to it.
                        result.getOrThrow()
                    } catch (e: IOException) {
                        Log.w("FirebaseSessionsRepo", "Failed to update session Id: $e")
                    }
                }
                Unit
            }
            // Kind 12 fetches the registered subscribers, then decides whether to deliver the
            // lifecycle events captured in the list. With no subscribers, or with data collection
            // disabled for all of them, it only logs. Otherwise it delivers through the client's
            // Messenger.
            12 -> {
                val events = captured as ArrayList<*>
                val client = arg as AppHelper
                val registered: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        label = 1
                        registered = suspendCall { FirebaseSessionsDependencies.INSTANCE.getRegisteredSubscribers() }
                        if (registered === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> registered = result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                val subscribers = registered as Map<*, *>
                if (subscribers.isEmpty()) {
                    Log.d(
                        "SessionLifecycleClient",
                        "Sessions SDK did not have any dependent SDKs register as dependencies. Events will not be sent."
                    )
                } else {
                    if (subscribers.values.any { (it as SessionSubscriber).isDataCollectionEnabled() }) {
                        // Picks the message that AppHelper.latestMessageWithCode gives for code 2
                        // and for code 1, drops nulls and orders them by when, oldest first. For
                        // example, a code-1 message at when 100 and a code-2 message at when 50
                        // are sent with code 2 first.
                        val messages = listOf(AppHelper.latestMessageWithCode(client, events, 2), AppHelper.latestMessageWithCode(client, events, 1))
                            .filterNotNull()
                            .sortedWith(compareBy<Message> { it.getWhen() })
                        for (message in messages) {
                            // The Messenger is read again for each message. When it is null, or
                            // when send throws RemoteException, the message goes to the client's
                            // queue instead.
                            if ((client.second as Messenger?) != null) {
                                try {
                                    Log.d("SessionLifecycleClient", "Sending lifecycle " + message.what + " to service")
                                    (client.second as Messenger?)?.send(message)
                                } catch (e: RemoteException) {
                                    Log.w("SessionLifecycleClient", "Unable to deliver message: " + message.what, e)
                                    client.queueMessage(message)
                                }
                            } else {
                                client.queueMessage(message)
                            }
                        }
                        return Unit
                    }
                    Log.d("SessionLifecycleClient", "Data Collection is disabled for all subscribers. Skipping this Event")
                }
                Unit
            }
            // Kind 13 copies each value of the captured flow into the producer scope's channel.
            // send suspends on a full channel, which slows collection down.
            13 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val scope = arg as ProducerScope<Any?>
                        val flow = captured as Flow<Any?>
                        label = 1
                        if (suspendCall { flow.collect { scope.send(it) } } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 14 collects the captured flow into the collector passed in as arg, and
            // completes when the flow does.
            14 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val collector = arg as FlowCollector<Any?>
                        val flow = captured as Flow<Any?>
                        label = 1
                        if (suspendCall { flow.collect(collector) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 15 emits the single value from arg to the captured collector.
            15 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val value = arg
                        val collector = captured as FlowCollector<Any?>
                        label = 1
                        if (suspendCall { collector.emit(value) } === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 16 makes a folder named by arg inside a fixed subfolder of the public downloads
            // directory. If the folder already exists, it runs FolderActionCoroutine mode 0 on
            // Main (label 1). If the folder is created, it records it and runs AddFileCoroutine
            // (label 2). If creation fails, it runs FolderActionCoroutine mode 1 (label 3). Every
            // resume label only checks the result and returns Unit.
            16 -> {
                val fragment = captured as AllFilesFragment
                if (label != 0) {
                    if (label != 1 && label != 2 && label != 3) {
                        throw IllegalStateException(RESUME_BEFORE_INVOKE)
                    }
                    result.getOrThrow()
                    return Unit
                }
                result.getOrThrow()
                val f1: File = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "All PDF Reader"
                )
                // The result of this mkdirs is not checked. If the parent cannot be made, the
                // mkdirs for the new folder fails as well, and the third branch runs.
                if (!f1.exists()) {
                    f1.mkdirs()
                }

                val f: File = File(f1, arg as String?)
                val outcome: Any?
                if (f.exists()) {
                    val task = FolderActionCoroutine(fragment, null, 0)
                    label = 1
                    outcome = suspendCall {
                        withContext(Dispatchers.Main, task as suspend CoroutineScope.() -> Any?)
                    }
                } else if (f.mkdirs()) {
                    val context = fragment.requireContext()
                    val saved = context.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE)
                        .getString("pref_my_folder", "")!!
                    val folders = ArrayList<String>()
                    // The saved folder list is one string joined with the separator. When that
                    // string is nonempty it is split, and paths that are no longer directories are
                    // dropped.
                    if (saved.length > 0) {
                        for (path in saved.split("2xp-^\$#@|@#\$^-px2")) {
                            if (File(path).isDirectory) {
                                folders.add(path)
                            }
                        }
                    }
                    // The new folder goes first. For example, a stored list of A and B, where B no
                    // longer exists, is saved back as the new path followed by A.
                    folders.add(0, f.absolutePath)
                    val context1 = fragment.requireContext()
                    val joined = folders.joinToString("2xp-^\$#@|@#\$^-px2")
                    val editor = context1.getSharedPreferences("pdf_reader", Context.MODE_PRIVATE).edit()
                    editor.putString("pref_my_folder", joined)
                    // apply updates the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.apply()
                    val task = AddFileCoroutine(fragment, f, 0)
                    label = 2
                    outcome = suspendCall {
                        withContext(Dispatchers.Main) { task.run() }
                    }
                } else {
                    val task = FolderActionCoroutine(fragment, null, 1)
                    label = 3
                    outcome = suspendCall {
                        withContext(Dispatchers.Main, task as suspend CoroutineScope.() -> Any?)
                    }
                }
                // Returns either COROUTINE_SUSPENDED or Unit. The label set in the chosen branch
                // sends a later resume to the early-return check at the top of this kind.
                if (outcome === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else Unit
            }
            // Kind 17 deletes the file or directory held in arg, including its contents. On
            // success it runs AddFileCoroutine mode 1 on Main. On failure it runs
            // FolderActionCoroutine mode 2, and a failed deleteRecursively may already have
            // removed part of the tree.
            17 -> {
                val fragment = captured as AllFilesFragment
                val file = arg as File
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        val outcome: Any?
                        if (file.deleteRecursively()) {
                            val task = AddFileCoroutine(fragment, file, 1)
                            label = 1
                            outcome = suspendCall {
                                withContext(Dispatchers.Main) { task.run() }
                            }
                        } else {
                            val task = FolderActionCoroutine(fragment, null, 2)
                            label = 2
                            outcome = suspendCall {
                                withContext(Dispatchers.Main, task as suspend CoroutineScope.() -> Any?)
                            }
                        }
                        if (outcome === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1, 2 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            // Kind 18 renders a bitmap through the Function0 in arg on the current dispatcher,
            // then hands the bitmap to the captured callback on Dispatchers.Main.
            18 -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        var bitmap: Bitmap? = null
                        try {
                            bitmap = (arg as Function0<*>).invoke() as Bitmap?
                        } catch (e: Throwable) {
                            // A failed render leaves the bitmap null.
                        }
                        // The callback receives null when rendering threw or returned null.
                        val deliver: () -> Any? = { (captured as Function1<Any?, Any?>).invoke(bitmap) }
                        label = 1
                        if (suspendCall {
                                withContext(Dispatchers.Main) { deliver() }
                            } === COROUTINE_SUSPENDED
                        ) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> result.getOrThrow()
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                Unit
            }
            else -> {
                // Kinds without a branch of their own, which create maps to 19, read the first
                // value of the SettingsCache's DataStore. They then pass a mutable copy of its
                // entries to updateSessionConfigs.
                val store: SettingsCache
                val current: Any?
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        store = captured as SettingsCache
                        val data = store.dataStore.data
                        // arg keeps the store across the suspension, because the label-1 path
                        // reads it back from there.
                        arg = store
                        label = 1
                        current = suspendCall { data.first() }
                        if (current === COROUTINE_SUSPENDED) {
                            return COROUTINE_SUSPENDED
                        }
                    }
                    1 -> {
                        store = arg as SettingsCache
                        current = result.getOrThrow()
                    }
                    else -> throw IllegalStateException(RESUME_BEFORE_INVOKE)
                }
                val preferences = current as Preferences
                // The copy is built from asMap of the read snapshot, so updateSessionConfigs works
                // on its own map rather than on the snapshot's.
                SettingsCache.updateSessionConfigs(store, MutablePreferences(preferences.asMap().toMutableMap(), true))
                Unit
            }
        }
    }
}
