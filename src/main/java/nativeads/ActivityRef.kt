package nativeads

import android.view.View
import com.sysafen.ezteditor.core.common.NativeAdLoad
import fenvetra.NativeAdManager

/**
 * One in-flight native ad load of [NativeAdManager] for the placement [adLayout]. Cancelling it
 * drops it from the manager's active loads, and a cancelled load delivers nothing.
 */
class ActivityRef(
    val manager: NativeAdManager,
    val adLayout: String,
    val onLoaded: (View?) -> Unit,
    val onError: (Throwable?) -> Unit
) : NativeAdLoad {
    @Volatile
    var cancelled = false
    var delivered = false

    override fun cancel() {
        cancelled = true
        manager.activeLoaders.remove(this)
    }

    fun notifyFailed(cause: Throwable?) {
        if (!cancelled) {
            onError(cause)
        }
    }
}
