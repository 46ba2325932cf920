package app.home

import android.content.Intent
import android.view.View
import com.briteto.pdfreader.pdfviewer.ImageToPDFActivity
import filebrowser.DocumentFormats

/**
 * Clicks of [ConverterSheet]: 0 closes it, 1 picks a PDF to convert to a document, 2 picks a
 * document to convert to PDF, 3 opens the image-to-PDF screen.
 */
class ConvertClickListener(val sheet: ConverterSheet, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> sheet.dismiss()
            1 -> sheet.launcher.pickDocument(sheet.requireContext(), DocumentFormats.pdf, ConvertResultHandler(sheet, 0))
            2 -> sheet.launcher.pickDocument(sheet.requireContext(), DocumentFormats.word, ConvertResultHandler(sheet, 1))
            else -> {
                sheet.startActivity(Intent(sheet.requireContext(), ImageToPDFActivity::class.java))
                sheet.dismiss()
            }
        }
    }
}
