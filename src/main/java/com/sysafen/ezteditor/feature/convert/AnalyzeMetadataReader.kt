/*
 * Wraps the view model's metadata query for one URI as a callable.
 */
package com.sysafen.ezteditor.feature.convert

import android.net.Uri

class AnalyzeMetadataReader(private val model: ConvertViewModel, private val uri: Uri) { suspend operator fun invoke() = model.queryMetadata(uri) }
