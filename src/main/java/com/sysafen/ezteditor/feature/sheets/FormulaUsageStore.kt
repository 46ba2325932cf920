/*
 * Counts how often each known formula function is used, keeping one counter per function in
 * private shared preferences under a prefixed key. recordFormula extracts a formula's function
 * calls and records each one. snapshot returns every stored integer count keyed by the name
 * without its prefix.
 */
package com.sysafen.ezteditor.feature.sheets

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

internal class FormulaUsageStore(context: Context) {
    private val prefs: SharedPreferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun record(functionName: String) {
        val name = functionName.uppercase(Locale.ROOT)
        // Names missing from the catalog are ignored, so no counter is kept for them.
        if (FormulaFunctionCatalog.find(name) == null) return
        val key = KEY_PREFIX + name
        val next = (prefs.getInt(key, 0) + 1).coerceAtMost(10_000)
        prefs.edit().putInt(key, next).apply()
    }

    fun recordFormula(formula: String) {
        formulaFunctionCalls(formula).forEach(::record)
    }

    fun snapshot(): Map<String, Int> = prefs.all.mapNotNull { (key, value) ->
        (value as? Int)?.let { key.removePrefix(KEY_PREFIX) to it }
    }.toMap()

    private companion object {
        const val PREFS = "formula-autocomplete"
        const val KEY_PREFIX = "fn:"
    }
}
