/*
 * String resource plus format arguments, turned into text only once a Context is available.
 */
package com.sysafen.ezteditor.feature.smartactions

import android.content.Context

data class SmartCopy(val resourceId: Int, val formatArgs: List<Any> = emptyList()) {
    constructor(resourceId: Int, vararg formatArgs: Any) : this(resourceId, formatArgs.toList())

    /**
     * Spreads the stored arguments into getString; with no arguments it is a plain lookup.
     */
    fun resolve(context: Context): String = context.getString(resourceId, *formatArgs.toTypedArray())
}
