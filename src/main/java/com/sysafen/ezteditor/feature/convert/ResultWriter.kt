/*
 * Writes output bytes through the view model under the source name, then stores the returned file
 * in the shared reference for the caller.
 */
package com.sysafen.ezteditor.feature.convert

import java.io.File
import kotlin.jvm.internal.Ref

class ResultWriter(private val model: ConvertViewModel, private val outputBytes: ByteArray, private val meta: ConvertViewModel.SourceMetadata, private val output: ConvertOutput, private val writtenFile: Ref.ObjectRef<File>) { suspend operator fun invoke() = model.writeResult(outputBytes, meta.name, output).also { writtenFile.element = it } }
