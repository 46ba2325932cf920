package app.logging

import android.util.Log

/** The crash reporter's log under the tag "FirebaseCrashlytics"; a level is written only when loggable. */
class CrashLog(private val tag: String) {
    fun isLoggable(level: Int): Boolean = Log.isLoggable(tag, level)

    fun debug(message: String) {
        if (isLoggable(Log.DEBUG)) Log.d(tag, message)
    }

    fun error(message: String, throwable: Throwable?) {
        if (isLoggable(Log.ERROR)) Log.e(tag, message, throwable)
    }

    companion object {
        @JvmField
        val shared = CrashLog("FirebaseCrashlytics")
    }
}
