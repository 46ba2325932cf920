/*
 * Turns the result of an interstitial into the matching conversion search on
 * ConvertResultActivity. The kind chooses the conversion type and its file filter.
 */
package app.chat.adapter;

import app.ads.ResultCallback;
import app.convert.ConvertType;
import com.briteto.pdfreader.pdfviewer.convert.ConvertResultActivity;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

public final class ConvertResultCallback implements ResultCallback {
    public final int kind;
    public final ConvertResultActivity activity;

    public ConvertResultCallback(ConvertResultActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Boolean bool) {
        switch (this.kind) {
            case 0: {
                this.activity.openSearch(ConvertType.DOC_TO_PDF, SearchActivity.FileType.DOCX.toString());
                return;
            }
            case 1: {
                this.activity.openSearch(ConvertType.PPT_TO_PDF, SearchActivity.FileType.PPT.toString());
                return;
            }
            case 2: {
                this.activity.openSearch(ConvertType.PDF_TO_DOC, SearchActivity.FileType.PDF.toString());
                return;
            }
            // Any kind other than 0, 1 or 2 opens the Excel search; ConvertResultClickListener
            // passes 3 for it.
            default: {
                this.activity.openSearch(ConvertType.XLS_TO_PDF, SearchActivity.FileType.XLSX.toString());
                return;
            }
        }
    }
}
