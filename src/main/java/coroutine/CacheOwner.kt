package coroutine

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlin.coroutines.Continuation

/** Holds the preferences last edited through FileTaskCoroutine.updateCache. */
class CacheOwner {
    var cache: Preferences? = null

    /** Re-entry of a call waiting on this owner (CallContinuation): answers the cached preferences. */
    fun resume(key: Any?, value: Any?, continuation: Continuation<*>): Any? = cache

    companion object {
        /** Stores a read-only snapshot of [preferences] as [owner]'s cache. */
        @JvmStatic
        fun mutateCache(owner: CacheOwner, preferences: MutablePreferences) {
            owner.cache = preferences.toPreferences()
        }
    }
}
