/*
 * Lazily supplies the host activity's default ViewModel factory, read on each call rather than at
 * construction.
 */
package app.pageedit

internal class ActivityFactoryProvider(
    private val fragment: FilterController,
) : (() -> androidx.lifecycle.ViewModelProvider.Factory) {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
