/*
 * Handles the buttons on the conversion result screen: kind 0 goes back, and every other kind logs
 * an event and opens a conversion search. Depending on App.isHomeInterEnabled, the search opens at
 * once or is deferred to a ConvertResultCallback handed to InterstitialManager.showInterstitial.
 */
package app.chat.adapter;

import android.view.View;

import app.ads.InterstitialManager;
import app.convert.ConvertType;
import com.briteto.pdfreader.pdfviewer.App;
import com.briteto.pdfreader.pdfviewer.convert.ConvertResultActivity;
import com.briteto.pdfreader.pdfviewer.convert.search.SearchActivity;

public final class ConvertResultClickListener implements View.OnClickListener {
    public final int kind;
    public final ConvertResultActivity activity;

    /**
     * The kind codes differ from ConvertResultCallback's. Here 1 is DOCX, 2 is Excel, 3 is PPT and
     * anything else is PDF-to-DOCX, while the callback uses 0, 3, 1 and 2 for the same four.
     */
    public ConvertResultClickListener(ConvertResultActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ConvertResultActivity convertResultActivity = this.activity;
        switch (this.kind) {
            case 0: {
                convertResultActivity.onBackPressed();
                return;
            }
            case 1: {
                App.logEvent("convert_docx_to_pdf");
                if (App.isHomeInterEnabled()) {
                    convertResultActivity.openSearch(ConvertType.DOC_TO_PDF, SearchActivity.FileType.DOCX.toString());
                    return;
                } else {
                    // Callback kind 0 maps back to DOC_TO_PDF with the DOCX filter, so both
                    // branches reach the same openSearch call.
                    InterstitialManager.showInterstitial(convertResultActivity, new ConvertResultCallback(convertResultActivity, 0));
                    return;
                }
            }
            case 2: {
                App.logEvent("convert_excel_to_pdf");
                if (App.isHomeInterEnabled()) {
                    convertResultActivity.openSearch(ConvertType.XLS_TO_PDF, SearchActivity.FileType.XLSX.toString());
                    return;
                } else {
                    // Callback kind 3 falls into the callback's default branch, which opens
                    // XLS_TO_PDF with the XLSX filter.
                    InterstitialManager.showInterstitial(convertResultActivity, new ConvertResultCallback(convertResultActivity, 3));
                    return;
                }
            }
            case 3: {
                App.logEvent("convert_ppt_to_pdf");
                if (App.isHomeInterEnabled()) {
                    convertResultActivity.openSearch(ConvertType.PPT_TO_PDF, SearchActivity.FileType.PPT.toString());
                    return;
                } else {
                    InterstitialManager.showInterstitial(convertResultActivity, new ConvertResultCallback(convertResultActivity, 1));
                    return;
                }
            }
            // Every kind above 3 lands here, and so does any negative kind.
            default: {
                App.logEvent("convert_pdf_to_docx");
                if (App.isHomeInterEnabled()) {
                    convertResultActivity.openSearch(ConvertType.PDF_TO_DOC, SearchActivity.FileType.PDF.toString());
                    return;
                } else {
                    InterstitialManager.showInterstitial(convertResultActivity, new ConvertResultCallback(convertResultActivity, 2));
                    return;
                }
            }
        }
    }
}
