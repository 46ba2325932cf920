package tracking

import android.app.Activity
import android.view.ViewTreeObserver
import com.facebook.appevents.aam.MetadataIndexer
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Watches one activity's layout passes (InstrumentUtils.startLayoutTracking/stopLayoutTracking).
 * Each pass hands the activity to the Facebook SDK's metadata indexer, which reads its input
 * fields.
 */
class LayoutTracker(activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    /** True while the tracker listens to the activity's root view. */
    val attached = AtomicBoolean(false)

    val activityRef = WeakReference(activity)

    fun refreshLayout() {
        val activity = activityRef.get() ?: return
        MetadataIndexer.onActivityResumed(activity)
    }

    override fun onGlobalLayout() {
        refreshLayout()
    }

    companion object {
        /** One tracker per activity, keyed by the activity's hashCode. */
        @JvmField
        val trackers: MutableMap<Int, LayoutTracker> = HashMap()
    }
}
