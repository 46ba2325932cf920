package datastore

import android.content.Context

import androidx.work.WorkManager
import androidx.work.impl.WorkDatabase

import app.pipeline.ChainedTask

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
                // A type-1 ChainedTask is the tracker: tail is its lock, listeners its listener set.
                val tracker = this.target as ChainedTask
                val listener = this.argument as ChainedTask
                val listeners = tracker.listeners as MutableSet<ChainedTask>
                // The listener set is guarded by tracker.lock, so removal and the empty check
                // happen as one step.
                synchronized(tracker.tail!!) {
                    // the last listener going away stops tracking
                    if (listeners.remove(listener) && listeners.isEmpty()) {
                        tracker.stop()
                    }
                }
                return Unit
            }

            2 -> {
                // Cancels the work with this id; WorkManager cleans up and reschedules after the
                // database change has returned.
                val context = this.target as Context
                val id = this.argument as UUID
                WorkManager.getInstance(context).cancelWorkById(id)
                return Unit
            }

            3 -> {
                // Cancels the unique work of this name, then the same cleanup as type 2.
                val context = this.target as Context
                val name = this.argument as String
                WorkManager.getInstance(context).cancelUniqueWork(name)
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
