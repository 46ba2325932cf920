/*
 * Progress listener that ignores every update, for callers wanting none.
 */
package com.sysafen.ezteditor.feature.convert

import com.sysafen.ezteditor.core.engine.PdfProgressListener

class NoOpProgressListener : PdfProgressListener { override fun onProgress(done: Int, total: Int, speedKbS: Int) {
    } }
