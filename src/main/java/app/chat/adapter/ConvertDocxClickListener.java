/*
 * Starts the DOCX-to-PDF flow: logs the analytics event, stores the chosen type on the owning
 * activity, then opens the file search filtered to DOCX.
 */
package app.chat.adapter;

import android.view.View;

import app.convert.ConvertType;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.convert.ConvertActivity;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

public final class ConvertDocxClickListener implements View.OnClickListener {
    public final ConvertActivity activity;

    public ConvertDocxClickListener(ConvertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        App.logEvent("DOCX2PDF");
        // Assigned before createIntent, which reads this field back, so the intent carries
        // DOC_TO_PDF.
        this.activity.convertType = ConvertType.DOC_TO_PDF;
        this.activity.startActivity(SearchActivity.createIntent(this.activity, this.activity.convertType, SearchActivity.FileType.DOCX.toString()));
    }
}
