/*
 * Pairs a slide index with whether it is selected for conversion.
 */
package com.sysafen.ezteditor.feature.convert

data class OfficeSlideChoice(
    val index: Int,
    val selected: Boolean,
)
