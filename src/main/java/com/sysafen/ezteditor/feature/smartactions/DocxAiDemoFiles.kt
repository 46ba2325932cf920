/*
 * Groups the source, output, request JSON and response JSON files of one run with its result.
 */
package com.sysafen.ezteditor.feature.smartactions

import java.io.File

data class DocxAiDemoFiles(
    val sourceFile: File,
    val outputFile: File,
    val requestJsonFile: File,
    val responseJsonFile: File,
    val result: DocxAiDemoResult
)
