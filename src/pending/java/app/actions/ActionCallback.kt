package app.actions

import app.pageedit.PhotoFilterFragment
import filter.FilterType

/**
 * Callback of the photo editor's filter row (kind 15): the picked filter goes to the current page,
 * and the row's highlight follows it.
 */
class ActionCallback(val target: Any, val kind: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        val fragment = target as PhotoFilterFragment
        val filter = arg as FilterType
        fragment.viewModel.updateCropRect { it.copy().apply { filterType = filter } }
        fragment.syncFilterAdapter(fragment.viewModel.pageIndex.value)
    }
}
