package app.pageedit

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * While the view is at least STARTED, runs the fragment's four collection jobs,
 * each in its own coroutine.
 */
internal suspend fun CoroutineScope.collectViewState(fragment: FilterController) {
    // Suspends until the view is destroyed; the four jobs are cancelled below STARTED and
    // relaunched on each return to STARTED.
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        launch { fragment.collectPages() }
        launch { fragment.collectPageIndex() }
        launch { fragment.collectEvents() }
        launch { fragment.collectCropState() }
    }
}
