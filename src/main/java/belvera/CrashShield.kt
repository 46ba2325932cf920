/*
 * Keeps a weak set of objects reported as crashed, so an entry drops once its object is otherwise
 * unreachable; isCrashed checks membership.
 */
package belvera

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    var enabled: Boolean = false
    val crashedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportCrash(instance: Any, throwable: Throwable?) {
        // While disabled nothing is added or logged, and logging also needs auto-logged app events
        // to be on.
        if (enabled) {
            crashedObjects.add(instance)
            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                ExceptionAnalyzer.execute(throwable)
                InstrumentData.Builder.build(
                    throwable,
                    InstrumentData.Type.CrashShield
                ).save()
            }
        }
    }

    @JvmStatic
    fun isCrashed(instance: Any): Boolean {
        return crashedObjects.contains(instance)
    }
}
