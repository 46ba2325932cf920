package com.sysafen.ezteditor.feature.formatconvert

import android.net.Uri

/** A source document picked for batch conversion. */
data class BatchSource(
    val uri: Uri,
    val displayName: String,
)
