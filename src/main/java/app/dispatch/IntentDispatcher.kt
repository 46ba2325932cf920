package app.dispatch

import android.content.Intent

/** Hands an intent on once the task that DispatchHandler's onComplete waits for has finished. */
fun interface IntentDispatcher {
    fun dispatch(intent: Intent)
}
