/*
 * Returns, on each call, either the host activity's ViewModelStore or its default creation extras,
 * as Any?, so callers must cast the result.
 */
package app.pageedit

// Activity-scoped ViewModelStore / creation-extras provider.
internal class ActivityStoreProvider(
    private val fragment: FilterController,
    // 0 → ViewModelStore, others → creation extras.
    private val type: Int,
) : (() -> Any?) {
    override fun invoke(): Any? {
        return when (type) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
