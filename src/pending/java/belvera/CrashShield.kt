package belvera

import bc.c_2
import com.facebook.i0_2
import com.facebook.q_2
import app.revenue.b
import mb.i_2
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {
    var enabled: Boolean = false
    /**
     * Keys are weak, so recorded instances can still be collected.
     */
    val crashedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun reportCrash(instance: Any, throwable: Throwable?) {
        // While disabled nothing is recorded, so isCrashed stays false for new instances.
        if (enabled) {
            crashedObjects.add(instance)
            val sdk = q_2.a
            if (i0_2.c()) {
                b.v(throwable)
                i_2.e(
                    throwable,
                    c_2.CrashShield
                ).b()
            }
        }
    }

    @JvmStatic
    fun isCrashed(instance: Any): Boolean {
        return crashedObjects.contains(instance)
    }
}
