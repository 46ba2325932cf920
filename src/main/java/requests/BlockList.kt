package requests

import androidx.fragment.app.FragmentManager
import app.dispatch.DispatchHolder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerTreeNode

/**
 * The request managers below one made for [fragmentManager]'s host: those the holder keeps for the
 * lifecycles of its fragments, and of their child fragments, at any depth.
 */
class BlockList(@JvmField val holder: DispatchHolder, @JvmField val fragmentManager: FragmentManager) : RequestManagerTreeNode {
    override fun getDescendants(): Set<RequestManager> {
        val result = HashSet<RequestManager>()
        collect(fragmentManager, result)
        return result
    }

    private fun collect(manager: FragmentManager, result: MutableSet<RequestManager>) {
        val managers = holder.first as Map<*, *>
        for (fragment in manager.fragments) {
            (managers[fragment.lifecycle] as RequestManager?)?.let { result.add(it) }
            collect(fragment.childFragmentManager, result)
        }
    }
}
