/*
 * Passes each emitted ConvertState straight to the fragment's render, on the collecting coroutine.
 */
package com.sysafen.ezteditor.feature.convert

import kotlinx.coroutines.flow.FlowCollector

internal class ConvertStateCollector(private val fragment: ConvertFragment) : FlowCollector<ConvertState> {
    override suspend fun emit(value: ConvertState) = fragment.render(value)
}
