package lifecycles

import androidx.lifecycle.Lifecycle
import app.dispatch.DispatchHolder
import com.bumptech.glide.manager.LifecycleListener

/** Drops the request manager kept for [lifecycle] in the holder's map once that lifecycle is destroyed. */
class LifecycleEntryListener(@JvmField val holder: DispatchHolder, @JvmField val lifecycle: Lifecycle) : LifecycleListener {
    override fun onStart() {}

    override fun onStop() {}

    override fun onDestroy() {
        (holder.first as MutableMap<*, *>).remove(lifecycle)
    }
}
