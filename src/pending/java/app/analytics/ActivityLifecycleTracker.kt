package app.analytics

import android.app.Application
import android.app.Activity
import com.facebook.internal.r_2
import com.facebook.internal.u_2
import java.lang.ref.WeakReference
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object ActivityLifecycleTracker {

    /**
     * canonicalName is null for anonymous and local classes, so a fixed name stands in.
     */
    val tag: String = ActivityLifecycleTracker::class.java.canonicalName
        ?: "com.facebook.appevents.internal.ActivityLifecycleTracker"
    val singleThreadExecutor = Executors.newSingleThreadScheduledExecutor()
    val flushExecutor = Executors.newSingleThreadScheduledExecutor()

    var currentActivity: WeakReference<Activity?>? = null
    val activityCount = AtomicInteger(0)
    val isTracking = AtomicBoolean(false)
    @Volatile var currentSession: BitmapRenderer2? = null
    var currentActivityName: String? = null
    var lastActivityTime: Long = 0
    val lock = Any()
    var numActivities = 0
    var sourceActivity: String? = null
    @Volatile var delayedTask: ScheduledFuture<*>? = null

    val currentSessionId: UUID?
        get() {
            if (currentSession != null) {
                // The volatile field is copied to a local, so a reset between check and use
                // returns null instead of throwing.
                val session = currentSession
                if (session != null) {
                    return session.sessionId
                }
            }
            return null
        }

    fun cancelTimeout() {
        synchronized(lock) {
            if (delayedTask != null) {
                val task = delayedTask
                if (task != null) {
                    // false lets a task that is already running finish.
                    task.cancel(false)
                }
            }
            // The field is cleared under the lock even when nothing was pending.
            delayedTask = null
        }
    }

    fun startTracking(application: Application, activityName: String?) {
        // Only the first call registers callbacks; later calls are ignored, even with a different
        // activityName.
        if (!isTracking.compareAndSet(false, true)) {
            return
        }
        u_2.a(
            org.apache.poi.xwpf.usermodel.b(23),
            r_2.CodelessEvents,
        )
        sourceActivity = activityName
        application.registerActivityLifecycleCallbacks(SessionLifecycleCallbacks(0))
    }
}
