/*
 * Sends one AppEvent for an application id. Kind 0 runs a new instance of this class with kind 1,
 * and any other kind passes n.listOf(event) to ServiceConnector.INSTANCE.dispatchEvent as
 * CUSTOM_APP_EVENTS. Each step is guarded by CrashShield: a class already marked as crashed is
 * skipped, and a Throwable is reported against that class instead of being thrown.
 */
package app.events

import com.facebook.appevents.AppEvent
import com.facebook.appevents.n
import belvera.CrashShield
import facebook.events.EventFilter
import facebook.events.EventType
import facebook.events.ServiceConnector

/** Runnable gửi sự kiện ứng dụng: kind 0 chuyển cho kind 1, còn lại gửi qua ServiceConnector. */
class EventRunnable(
    val applicationId: String,
    val event: AppEvent,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // This guard reports against ServiceConnector. The nested kind-1 run has its own
                // EventFilter and ServiceConnector guards, so most failures are caught inside it
                // first.
                if (!CrashShield.isCrashed(ServiceConnector::class.java)) {
                    try {
                        // The single event goes through the filtering send of the other kind.
                        EventRunnable(applicationId, event, 1).run()
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(ServiceConnector::class.java, e)
                    }
                }
            }

            else -> {
                if (!CrashShield.isCrashed(EventFilter::class.java)) {
                    try {
                        val eventsToPersist = n.listOf(event)
                        // Dispatch failures are caught and reported here against ServiceConnector,
                        // so the outer catch sees only failures from n.listOf or the guard checks.
                        if (!CrashShield.isCrashed(ServiceConnector::class.java)) {
                            try {
                                ServiceConnector.INSTANCE.dispatchEvent(EventType.CUSTOM_APP_EVENTS, applicationId, eventsToPersist)
                            } catch (e: Throwable) {
                                CrashShield.reportCrash(ServiceConnector::class.java, e)
                            }
                        }
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(EventFilter::class.java, e)
                    }
                }
            }
        }
    }
}
