/*
 * Works out which conversion targets every selected source can use and whether a batch may be
 * submitted.
 */
package com.sysafen.ezteditor.feature.formatconvert

import com.sysafen.ezteditor.core.engine.ConversionTarget

internal object BatchFormatPolicy {
    /**
     * Keeps the order of allowedExtensions and drops extensions that map to no target; with no
     * sources, all() is true, so every mapped target passes.
     */
    fun commonTargets(
        sourceNames: List<String>,
        allowedExtensions: Collection<String>,
    ): List<ConversionTarget> =
        allowedExtensions
            .asSequence()
            .mapNotNull(FormatTargetPolicy::targetForExtension)
            .filter { target -> sourceNames.all { sourceName -> FormatTargetPolicy.isCompatible(sourceName, target) } }
            .toList()

    /** Returns the first user-facing reason that blocks batch submission. */
    fun validate(
        sourceNames: List<String>,
        availableTargets: List<ConversionTarget>,
        messages: BatchFormatMessages,
    ): String? = when {
        sourceNames.isEmpty() -> messages.noSource
        // The checks run in order, so an empty selection reports noSource before the 50-source cap
        // or a missing target is checked.
        sourceNames.size > 50 -> messages.tooManySources
        availableTargets.isEmpty() -> messages.noCompatibleTarget
        else -> null
    }
}
