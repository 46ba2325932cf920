/*
 * Collects the fragment's view-model state until cancelled, rendering each value through
 * ConvertStateCollector.
 */
package com.sysafen.ezteditor.feature.convert

internal class ConvertStateCollectLambda(private val fragment: ConvertFragment) {
    suspend operator fun invoke(): Nothing = fragment.viewModel.state
        .collect(ConvertStateCollector(fragment))
}
