package datastore

import android.content.Context

import androidx.work.impl.WorkDatabase

import app.pipeline.ChainedTask
import app.pipeline.ChainedTaskListener
import app.dispatch2.ConfirmSheetRunnable
import app.dispatch2.WorkCleanup
import app.tasks3.TaskRunnable
import app.worktasks.TaskDeleteRunnable

import java.io.File
import java.util.UUID

/**
 * One Function0 whose type decides what `target` and `argument` hold. Types 0 to 3 come from the
 * first constructor and type 4 from the second.
 */
class TaskLambda : Function0<Any?> {
    val type: Int
    val target: Any?
    val argument: Any?

    constructor(target: Any?, argument: Any?, type: Int) {
        this.type = type
        this.target = target
        this.argument = argument
    }

    override fun invoke(): Any? {
        when (this.type) {
            0 -> {
                val applicationContext = this.target as Context
                val name = (this.argument as DataStoreDelegate).name
                // For example, the name "settings" resolves to
                // filesDir/datastore/settings.preferences_pb under the application context.
                val fileName = name + ".preferences_pb"
                return File(applicationContext.applicationContext.filesDir, "datastore/" + fileName)
            }

            1 -> {
                val tracker = (this.target as ChainedTask).tracker
                val listener = this.argument as ChainedTaskListener
                // The listener set is guarded by tracker.lock, so removal and the empty check
                // happen as one step.
                synchronized(tracker.lock) {
                    // the last listener going away stops tracking
                    if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                        tracker.stopTracking()
                    }
                }
                return Unit
            }

            2 -> {
                val runnable = this.target as ConfirmSheetRunnable
                val workDatabase: WorkDatabase = runnable.workDatabase
                val id = this.argument as UUID
                workDatabase.n(TaskRunnable(runnable, id, 28))
                // Cleanup runs only after the database call has returned.
                WorkCleanup.cleanUp(
                    runnable.context,
                    workDatabase,
                    runnable.config
                )
                return Unit
            }

            3 -> {
                val runnable = this.target as ConfirmSheetRunnable
                val workDatabase2: WorkDatabase = runnable.workDatabase
                val name = this.argument as String
                workDatabase2.n(TaskDeleteRunnable(workDatabase2, name, runnable, 1))
                WorkCleanup.cleanUp(
                    runnable.context,
                    workDatabase2,
                    runnable.config
                )
                return Unit
            }
        }

        // Type 4, and any unlisted type, runs the block against the database.
        return (target as Function1<WorkDatabase, Any?>).invoke(argument as WorkDatabase)
    }

    constructor(block: Function1<WorkDatabase, Any?>, database: WorkDatabase) {
        this.type = 4
        this.target = block
        this.argument = database
    }
}
