/*
 * Pairs a source candidate with the Uri it belongs to.
 */
package com.sysafen.ezteditor.feature.tools

import android.net.Uri

data class ResolvedSource(val uri: Uri, val candidate: SourceCandidate)
