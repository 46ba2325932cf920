/*
 * Maps each currency to a locale that uses it, and formats currency symbols with that locale.
 */
package com.briteto.pdfreader.pdfviewer.v4.utils

import android.icu.util.Currency
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

object CurrencyUtils {
        /**
         * Ordered by currency code. Locales that share a currency overwrite each other, so the
         * last one enumerated is kept, and locales without a currency are skipped by the catch.
         */
        var currencyLocaleMap: SortedMap<Currency, Locale> = TreeMap(compareBy { it.currencyCode })
    init {
        for (locale in Locale.getAvailableLocales()) {
            try {
                val currency = Currency.getInstance(locale)
                currencyLocaleMap[currency] = locale
            } catch (e: Exception) {
            }
        }
    }

        fun getCurrencySymbol(currencyCode: String): String {
            val currency = Currency.getInstance(currencyCode)
            println("$currencyCode:-${currency.getSymbol(currencyLocaleMap[currency])}")
            return currency.getSymbol(currencyLocaleMap[currency])
        }
}
