/*
 * Picks an opened deck's source format and whether saves may overwrite its source.
 */
@file:JvmName("SlidesViewModelKt")

package com.sysafen.ezteditor.feature.slides

/**
 * A .ppt suffix in any case, or forceLegacyPpt, yields LEGACY_PPT; everything else, even a name
 * with no suffix, is PPTX.
 */
internal fun slidesSourceFormatForOpen(displayName: String, forceLegacyPpt: Boolean): SlidesSourceFormat =
    if (forceLegacyPpt || displayName.endsWith(".ppt", ignoreCase = true)) {
        SlidesSourceFormat.LEGACY_PPT
    } else {
        SlidesSourceFormat.PPTX
    }

/**
 * Legacy .ppt sources are never overwritten.
 */
internal fun canOverwriteSlidesSource(
    uri: String?,
    sourceFormat: SlidesSourceFormat,
    viewerMode: Boolean = false,
): Boolean = uri != null && sourceFormat == SlidesSourceFormat.PPTX && !viewerMode
