/*
 * Three loosely typed fields are cast back by each method, so a method works only on an instance
 * built by the matching constructor and throws ClassCastException otherwise. acquire,
 * createStatement and release need the database form; submit and releaseBlocking need the queue
 * form. In the database form one cached statement is lent out at a time through the flag.
 */
package database

import app.internal.TaskQueue
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.io.Serializable
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

// The fields hold different kinds of values depending on the constructor that was used.
abstract class SharedStatement {
    val state: Any
    val flag: Serializable
    val target: Any

    constructor() {
        state = AtomicInteger(0)
        flag = AtomicBoolean(false)
        target = TaskQueue()
    }

    constructor(text: String, bounds: Rect, cornerPoints: List<*>, label: String) {
        target = text
        state = Rect(bounds)
        val points = arrayOfNulls<Point>(cornerPoints.size)
        for (i in cornerPoints.indices) {
            points[i] = Point(cornerPoints[i] as Point)
        }
        flag = label
    }

    constructor(queue: TaskQueue) {
        state = AtomicInteger(0)
        flag = AtomicBoolean(false)
        target = queue
    }

    constructor(database: RoomDatabase) {
        target = database
        flag = AtomicBoolean(false)
        state = lazy { createStatement() }
    }

    // The cached statement is handed out once at a time; other callers get a fresh one.
    open fun acquire(): SupportSQLiteStatement {
        (target as RoomDatabase).assertNotMainThread()
        // compareAndSet makes the hand-out atomic across threads. The winner forces the lazy
        // compile and must later pass that same instance to release to free it.
        if ((flag as AtomicBoolean).compareAndSet(false, true)) return (state as Lazy<*>).value as SupportSQLiteStatement
        return createStatement()
    }

    open fun submit(executor: Executor, callable: Callable<*>, token: CancellationToken): Task<*> {
        // The counter must already be positive or checkState throws IllegalStateException. An
        // already-cancelled token yields a cancelled task without queuing anything.
        Preconditions.checkState((state as AtomicInteger).get() > 0)
        if (token.isCancellationRequested) {
            return Tasks.forCanceled<Any>()
        }
        val source = CancellationTokenSource()
        // Binding completion to source.token lets source.cancel() cancel the returned task.
        val completion = TaskCompletionSource<Any?>(source.token)
        // A refused task ends the returned task: cancelled when the token is, else with the error.
        val guardedExecutor = Executor { task ->
            try {
                executor.execute(task)
            } catch (e: RuntimeException) {
                if (token.isCancellationRequested) source.cancel() else completion.setException(e)
                throw e
            }
        }
        (target as TaskQueue).submit(app.print.PdfWriteTask(this, token, source, callable, completion), guardedExecutor)
        return completion.task
    }

    open fun createStatement(): SupportSQLiteStatement {
        val query = createQuery()
        val database = target as RoomDatabase
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        // createQuery returns null unless overridden, so a subclass that supplies no SQL gets a
        // NullPointerException here.
        return database.openHelper.writableDatabase.compileStatement(query!!)
    }

    // Open with empty bodies: the text-recognition results (ml.text) built by the text constructor
    // are neither statements nor models and override none of these.
    open fun createQuery(): String? = null

    @Throws(com.google.mlkit.common.MlKitException::class)
    open fun prepare() {}

    open fun onReleased() {}

    open fun release(statement: SupportSQLiteStatement) {
        // Only the cached instance clears the flag, and a statement from the fallback path is
        // ignored. Reading value compiles the cached statement if it was never made.
        if (statement === (state as Lazy<*>).value) {
            (flag as AtomicBoolean).set(false)
        }
    }

    open fun releaseBlocking(executor: Executor) {
        Preconditions.checkState((state as AtomicInteger).get() > 0)
        val task = TaskCompletionSource<Any?>()
        val task1 = app.tasks4.TaskRunnable(this, task, 5)
        (target as TaskQueue).submit(task1, executor)
        // Blocks until the runnable completes task. Tasks.await throws on the main thread and
        // wraps a failure in ExecutionException.
        Tasks.await(task.task)
    }
}
