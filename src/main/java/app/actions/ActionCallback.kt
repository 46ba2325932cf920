package app.actions

import analysis.probe.EventType
import analysis.probe.Verdict
import app.ads.AdDecision
import app.ads.DecisionCallback
import app.pageedit.PhotoFilterFragment
import filter.FilterType

/**
 * Callback of the photo editor's filter row (kind 15): the picked filter goes to the current page,
 * the row's highlight follows it and apply-to-all is offered. Kind 19 hands a native ad's filter verdict to its
 * DecisionCallback: a blocked ad is dropped, any other is permitted.
 */
class ActionCallback(val target: Any, val kind: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        if (kind == 19) {
            val verdict = arg as Verdict
            (target as DecisionCallback).onDecision(
                if (verdict.action == EventType.BLOCK) AdDecision.DROP else AdDecision.PERMIT
            )
            return
        }
        val fragment = target as PhotoFilterFragment
        val filter = arg as FilterType
        fragment.viewModel.updateCropRect { it.copy().apply { filterType = filter } }
        fragment.syncFilterAdapter(fragment.viewModel.pageIndex.value)
        // The picked filter can go to every page: apply-to-all shows with several pages, until the next page change hides it.
        fragment.binding?.btnVoice?.visibility = if (fragment.viewModel.cropStates.value.size > 1) android.view.View.VISIBLE else android.view.View.GONE
    }
}
