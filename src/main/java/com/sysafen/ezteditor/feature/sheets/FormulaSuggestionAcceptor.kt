/*
 * Turns SheetsFragment.acceptFormulaSuggestion into a one-argument callback that takes a
 * FormulaSuggestion.
 */
package com.sysafen.ezteditor.feature.sheets

internal class FormulaSuggestionAcceptor(
    private val sheetsFragment: SheetsFragment
) : (FormulaSuggestion) -> Unit {

    override fun invoke(formulaSuggestion: FormulaSuggestion) {
        sheetsFragment.acceptFormulaSuggestion(formulaSuggestion)
    }
}
