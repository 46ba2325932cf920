package com.sysafen.ezteditor.feature.sheets

// Supplies the fragment itself as the default owner source for by viewModels().
class ViewModelsFragmentProducer(private val fragment: SheetsFragment) : () -> SheetsFragment {
    /**
     * Returns the same fragment instance on every call.
     */
    override fun invoke(): SheetsFragment = fragment
}
