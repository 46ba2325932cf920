package lifecycles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.manager.LifecycleListener
import java.util.Collections
import java.util.WeakHashMap

/**
 * Glide's lifecycle for a request manager, following an androidx [Lifecycle]: its listeners hear
 * start, stop and destroy as the lifecycle passes them.
 */
class LifecycleWrapper(@JvmField val lifecycle: Lifecycle) : com.bumptech.glide.manager.Lifecycle, LifecycleEventObserver {
    private val listeners: MutableSet<LifecycleListener> = Collections.newSetFromMap(WeakHashMap())

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        for (listener in ArrayList(listeners)) {
            when (event) {
                Lifecycle.Event.ON_START -> listener.onStart()
                Lifecycle.Event.ON_STOP -> listener.onStop()
                Lifecycle.Event.ON_DESTROY -> listener.onDestroy()
                else -> {}
            }
        }
        if (event == Lifecycle.Event.ON_DESTROY) lifecycle.removeObserver(this)
    }

    override fun addListener(listener: LifecycleListener) {
        listeners.add(listener)
        // A listener added late hears the state the lifecycle is already in.
        when {
            lifecycle.currentState == Lifecycle.State.DESTROYED -> listener.onDestroy()
            lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) -> listener.onStart()
            else -> listener.onStop()
        }
    }

    override fun removeListener(listener: LifecycleListener) {
        listeners.remove(listener)
    }
}
