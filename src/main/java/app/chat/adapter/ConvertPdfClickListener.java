/*
 * Starts the PDF-to-DOCX flow: logs the analytics event, stores the chosen type on the owning
 * activity, then opens the file search filtered to PDF.
 */
package app.chat.adapter;

import android.view.View;

import app.convert.ConvertType;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

public final class ConvertPdfClickListener implements View.OnClickListener {
    public final ConvertActivity activity;

    public ConvertPdfClickListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        App.logEvent("PDF2DOCX");
        // Assigned before createIntent, which reads this field back, so the intent carries
        // PDF_TO_DOC.
        this.activity.convertType = ConvertType.PDF_TO_DOC;
        this.activity.startActivity(SearchActivity.createIntent(this.activity, this.activity.convertType, SearchActivity.FileType.PDF.toString()));
    }
}
