/*
 * Copies all conversion results under convertedRoot into the document tree at treeUri through the
 * content resolver's copyResultsToTree, returning its Int unchanged.
 */
package com.sysafen.ezteditor.feature.formatconvert

import android.content.Context
import android.net.Uri
import java.io.File

internal suspend fun BatchFormatConvertFragment.saveAllResultsToTree(
    appContext: Context,
    convertedRoot: File,
    treeUri: Uri,
    results: List<FormatConvertResult>,
): Int = appContext.contentResolver.copyResultsToTree(
    convertedRoot = convertedRoot,
    treeUri = treeUri,
    results = results,
)
