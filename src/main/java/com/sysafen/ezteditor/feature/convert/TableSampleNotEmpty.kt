/*
 * Reports a table sample string as usable only when non-empty.
 */
package com.sysafen.ezteditor.feature.convert

internal object TableSampleNotEmpty : (String) -> Boolean {
    override fun invoke(first: String) = first.isNotEmpty()
}
