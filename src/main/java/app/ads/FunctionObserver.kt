/*
 * Wraps a one-argument function as a LiveData Observer that passes each new value straight to it.
 * The kind number only chooses which type the delegate is cast to when it is exposed, compared or
 * hashed.
 */
package app.ads

import androidx.lifecycle.Observer
import app.home.ItemActionHandler
import com.sysafen.ezteditor.core.ui.RewardedUnlockHandler
import kotlin.jvm.internal.FunctionAdapter

// LiveData observer that forwards each value to one of three delegate kinds;
// equality and hash code follow the delegate.
class FunctionObserver(
    val kind: Int,
    val delegate: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    /**
     * Kind 0 expects a RewardedUnlockHandler, and any kind other than 0 or 1 expects an
     * ItemActionHandler; a delegate of another type throws ClassCastException here, in equals and
     * in hashCode.
     */
    override fun getFunctionDelegate(): Function<*> = when (kind) {
        0 -> delegate as RewardedUnlockHandler
        1 -> delegate
        else -> delegate as ItemActionHandler
    }
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> delegate.invoke(value)
            1 -> delegate.invoke(value)
            else -> delegate.invoke(value)
        }
    }
    /**
     * Two observers are equal when they wrap equal delegates, so a second wrapper around the same
     * handler matches the first.
     */
    override fun equals(other: Any?): Boolean = when (kind) {
        0 -> other is Observer<*> && other is FunctionAdapter && (delegate as RewardedUnlockHandler) == other.functionDelegate
        1 -> other is Observer<*> && other is FunctionAdapter && delegate == other.functionDelegate
        else -> other is Observer<*> && other is FunctionAdapter && (delegate as ItemActionHandler) == other.functionDelegate
    }
    override fun hashCode(): Int = when (kind) {
        0 -> (delegate as RewardedUnlockHandler).hashCode()
        1 -> delegate.hashCode()
        else -> (delegate as ItemActionHandler).hashCode()
    }
}
