/*
 * Adapts SheetsFragment.startFormulaFromFx into a no-argument callback function.
 */
package com.sysafen.ezteditor.feature.sheets

internal class FormulaFxStarter(
    private val sheetsFragment: SheetsFragment
) : () -> Unit {

    override fun invoke() {
        sheetsFragment.startFormulaFromFx()
    }
}
