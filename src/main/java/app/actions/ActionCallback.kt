package app.actions

import analysis.probe.EventType
import analysis.probe.Verdict
import app.ads3.AdDecision
import app.ads3.DecisionCallback
import app.pageedit.PhotoFilterFragment
import filter.FilterType

/**
 * Callback of the photo editor's filter row (kind 15): the picked filter goes to the current page,
 * and the row's highlight follows it. Kind 19 hands a native ad's filter verdict to its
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
    }
}
