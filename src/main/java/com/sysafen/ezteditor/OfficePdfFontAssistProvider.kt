/*
 * Connects the PDF font-assist sheet to GoogleFontRepository for listing, checking and downloading
 * fonts. installedFaces flattens installed families into one FontNames per face file, and
 * isDownloadable admits only catalog cloud fonts that have no compatible fallback. download shows
 * the sheet's downloading state, then passes each repository state to onDownloadState.
 * onDownloadState either queues the installed faces for selection or turns the failure into an
 * error string. Each sheet update first checks, by identity, that controller.fontDialog is still
 * the same sheet.
 */
package com.sysafen.ezteditor

import android.content.Context
import app.fonts.FontDownloadError
import app.fonts.FontNames
import app.fonts.FontProvider
import app.fonts.OptionsViewer
import com.briteto.pdfreader.pdfviewer.R
import com.sysafen.ezteditor.core.common.FontCatalog
import com.sysafen.ezteditor.core.engine.GoogleFontDownloadPhase
import com.sysafen.ezteditor.core.engine.GoogleFontFailure
import com.sysafen.ezteditor.core.engine.GoogleFontRepository
import com.sysafen.ezteditor.core.engine.GoogleFontState
import fontassist.SheetDownloadCallback

/**
 * Backs the PDF font-assist sheet with the editor's [GoogleFontRepository].
 */
internal class OfficePdfFontAssistProvider : FontProvider {

    /**
     * A family with two face files yields two entries sharing its name, and a family with no face
     * paths yields none.
     */
    override fun installedFaces(): List<FontNames> =
        GoogleFontRepository.installedFontEntries().flatMap { entry ->
            GoogleFontRepository.installedFacePaths(entry.name).map { path ->
                FontNames(entry.name, path)
            }
        }

    /**
     * A cloud family that has a compatible fallback returns false, so it is not offered for
     * download.
     */
    override fun isDownloadable(family: String): Boolean =
        FontCatalog.isCloudFont(family) &&
            FontCatalog.compatibleFallbackFor(family) == null

    override fun download(context: Context, family: String, callback: OptionsViewer) {
        // The callback must be a SheetDownloadCallback, because any other OptionsViewer makes this
        // cast throw ClassCastException.
        val downloadCallback = callback as SheetDownloadCallback
        // Updates only reach the sheet that the controller currently shows.
        if (downloadCallback.controller.fontDialog === downloadCallback.sheet) {
            downloadCallback.sheet.showDownloading()
        }

        // Only the one requested family is passed, and the uncast callback goes to
        // onDownloadState, which casts it again.
        GoogleFontRepository.downloadWithResult(context, listOf(family)) { state -> onDownloadState(family, callback, state) }
    }

    companion object {
        /** The state [download] reports for [family]: faces installed go to the sheet, else its error. */
        @JvmStatic
        fun onDownloadState(family: String, callback: OptionsViewer, state: GoogleFontState) {
            val downloadCallback = callback as SheetDownloadCallback
            // Faces come from what the repository reports as installed when the state arrives, not
            // from the state itself.
            val faces = GoogleFontRepository.installedFacePaths(family)
                .map { path -> FontNames(family, path) }

            // Any other phase, or SUCCESS with no face files found, takes the error path, so
            // SUCCESS with empty faces and failure NONE ends as the unknown error.
            if (state.phase == GoogleFontDownloadPhase.SUCCESS && faces.isNotEmpty()) {
                val controller = downloadCallback.controller
                val sheet = downloadCallback.sheet
                // A rejected hand-off of the installed faces is reported as an unknown error.
                if (controller.fontDialog === sheet &&
                    !controller.pdfNativeTextQueue.submit({ downloadCallback.select(faces) }, true)
                ) {
                    sheet.showError(R.string.chrome_pdf_font_assist_error_unknown)
                }
                return
            }

            val error = when (state.failure) {
                GoogleFontFailure.NOT_ON_GOOGLE_FONTS -> FontDownloadError.NOT_AVAILABLE
                GoogleFontFailure.PROVIDER_UNAVAILABLE ->
                    FontDownloadError.PROVIDER_UNAVAILABLE

                GoogleFontFailure.SECURITY -> FontDownloadError.SECURITY
                GoogleFontFailure.STORAGE -> FontDownloadError.STORAGE
                // NONE and UNKNOWN both become UNKNOWN, and every other failure maps to the error
                // of the same meaning.
                GoogleFontFailure.NONE,
                GoogleFontFailure.UNKNOWN -> FontDownloadError.UNKNOWN
            }
            val sheet = downloadCallback.sheet
            if (downloadCallback.controller.fontDialog === sheet) {
                sheet.showError(
                    when (error) {
                        FontDownloadError.NOT_AVAILABLE -> R.string.chrome_pdf_font_assist_error_unavailable
                        FontDownloadError.PROVIDER_UNAVAILABLE -> R.string.chrome_pdf_font_assist_error_provider
                        FontDownloadError.SECURITY -> R.string.chrome_pdf_font_assist_error_security
                        FontDownloadError.STORAGE -> R.string.chrome_pdf_font_assist_error_storage
                        else -> R.string.chrome_pdf_font_assist_error_unknown
                    },
                )
            }
        }
    }
}
