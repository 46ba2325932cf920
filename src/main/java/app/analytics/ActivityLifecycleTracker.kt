/*
 * Holds process-wide tracking state in a singleton and passes the start of lifecycle tracking on
 * to the Facebook SDK's own tracker, letting that hand-off happen at most once. The session id is
 * read from the SDK tracker rather than kept here. A pending scheduled task can be cancelled under
 * a shared lock.
 */
package app.analytics

import android.app.Application
import android.app.Activity
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object ActivityLifecycleTracker {

    /**
     * Used as a tag string; the literal is used only if canonicalName returns null.
     */
    val tag: String = ActivityLifecycleTracker::class.java.canonicalName
        ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"
    val singleThreadExecutor = Executors.newSingleThreadScheduledExecutor()
    val flushExecutor = Executors.newSingleThreadScheduledExecutor()

    var currentActivity: WeakReference<Activity?>? = null
    val activityCount = AtomicInteger(0)
    val isTracking = AtomicBoolean(false)
    var currentActivityName: String? = null
    var lastActivityTime: Long = 0
    val lock = Any()
    var numActivities = 0
    var sourceActivity: String? = null
    /**
     * Volatile so a read outside the lock sees the latest write; cancelTimeout writes it under
     * lock.
     */
    @Volatile var delayedTask: ScheduledFuture<*>? = null

    // The session itself is kept by the SDK's tracker, which startTracking hands on to.
    val currentSessionId: UUID?
        get() = com.facebook.appevents.internal.ActivityLifecycleTracker.getCurrentSessionGuid()

    fun cancelTimeout() {
        synchronized(lock) {
            if (delayedTask != null) {
                val task = delayedTask
                if (task != null) {
                    // cancel(false) does not interrupt a task that is already running; it only
                    // stops runs that have not started.
                    task.cancel(false)
                }
            }
            delayedTask = null
        }
    }

    fun startTracking(application: Application, activityName: String?) {
        // Only the first caller passes compareAndSet; later calls return at once, even with
        // another application or activity name, and nothing here sets isTracking back to false.
        if (!isTracking.compareAndSet(false, true)) {
            return
        }
        sourceActivity = activityName
        // The SDK's own tracker checks the codeless-events feature and registers the lifecycle
        // callbacks.
        com.facebook.appevents.internal.ActivityLifecycleTracker.startTracking(application, activityName)
    }
}
