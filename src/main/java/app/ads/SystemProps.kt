package app.ads

import java.lang.reflect.Method

/** The android.os.SystemProperties getters looked up so far, by value type; null when a lookup failed. */
object SystemProps {
    @JvmField
    val methodCache = HashMap<Class<*>, Method?>()
}
