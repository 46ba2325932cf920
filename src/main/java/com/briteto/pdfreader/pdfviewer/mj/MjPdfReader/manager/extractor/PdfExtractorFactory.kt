/*
 * Builds a PdfExtractor for a content URI: it opens the URI read-only through the activity's
 * content resolver, loads it as a new Pdfium document, and wraps the core and document together.
 */
package com.briteto.pdfreader.pdfviewer.mj.MjPdfReader.manager.extractor

import android.app.Activity
import android.net.Uri
import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.PdfiumCore

object PdfExtractorFactory {

    @JvmStatic

    fun create(activity: Activity, uri: Uri): PdfExtractor {
        val pdfiumCore = PdfiumCore(activity)
        val filedescriptor: ParcelFileDescriptor? = try {
            activity.contentResolver.openFileDescriptor(uri, "r")
        } catch (t: Throwable) {
            t.printStackTrace()
            // The failure is logged and then rethrown to the caller.
            throw t
        }
        val pdfDocument = pdfiumCore.newDocument(filedescriptor)
        return PdfExtractorImpl(pdfiumCore, pdfDocument)
    }
}
