/*
 * Lets HandlePDFActivity go on once consent finishes and once a result arrives. Consent completion
 * starts Mobile Ads initialization with an AdInitListener of kind 3, unless the activity is
 * finishing or destroyed; a result of any kind or value calls openPdf.
 */
package app.callbacks;

import android.util.Log;

import com.briteto.pdfreader.pdfviewer.HandlePDFActivity;
import com.google.android.gms.ads.MobileAds;

import app.ads.ResultCallback;
import app.actions.ConsentCallback;

public final class PdfActivityAdInit implements ResultCallback, ConsentCallback {
    public final int kind;
    public final HandlePDFActivity activity;

    public PdfActivityAdInit(HandlePDFActivity handlePDFActivity, int kind) {
        this.kind = kind;
        this.activity = handlePDFActivity;
    }

    @Override // app.actions.ConsentCallback
    public final void onComplete() {
        HandlePDFActivity handlePDFActivity = this.activity;
        // Skips when the activity is finishing or destroyed.
        if (handlePDFActivity.isFinishing() || handlePDFActivity.isDestroyed()) {
            return;
        }
        Log.e("SplashScreen ", "initAdmobMediation: ");
        // Kind 3 pairs the listener with HandlePDFActivity; AppActivityHandle passes 0 and
        // HandleOtherActivity passes 2.
        MobileAds.initialize(handlePDFActivity, new AdInitListener(handlePDFActivity, 3));
    }

    @Override // app.ads.ResultCallback
    public final void onResult(Boolean bool) {
        HandlePDFActivity handlePDFActivity = this.activity;
        // Every branch calls openPdf, so kind and the Boolean make no difference.
        switch (this.kind) {
            case 0:
                handlePDFActivity.openPdf();
                return;
            case 1:
                handlePDFActivity.openPdf();
                return;
            default:
                handlePDFActivity.openPdf();
                return;
        }
    }
}
