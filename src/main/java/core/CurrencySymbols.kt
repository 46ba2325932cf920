/*
 * Builds a currency-to-locale map once from every available locale, then gives a currency code's
 * symbol as written in the locale mapped to that currency. The map compares keys by display name,
 * and a later locale with the same currency replaces an earlier one.
 */
package core

import android.icu.util.Currency
import java.util.Comparator
import java.util.Locale
import java.util.TreeMap

object CurrencySymbols {
    val currencyLocales = TreeMap<Currency, Locale>(Comparator.comparing<Currency, String> {
        it.getDisplayName()
    })

    init {
        for (locale in Locale.getAvailableLocales()) {
            try {
                // Locales for which getInstance throws are skipped by the catch, so they add no
                // entry.
                val currency = Currency.getInstance(locale)
                currencyLocales[currency] = locale
            } catch (e: Exception) {
                // skip locales without currency
                continue
            }
        }
    }

    fun getCurrencySymbol(currencyCode: String): String {
        val currency = Currency.getInstance(currencyCode)
        println("$currencyCode:-${currency.getSymbol(currencyLocales[currency])}")
        return currency.getSymbol(currencyLocales[currency])
    }
}
