/*
 * Runs one toolbar action of the translation sheet, chosen by the action code fixed at
 * construction. Code 0 dismisses, 1 opens the translated result, 2 launches the file picker under
 * the output file's name, 3 shares the result, 4 starts translation, and any other code shows the
 * configuration panel. Open and share catch every Throwable and wrap it with
 * CommonUtils.wrapFailure. They then treat a Result.Failure as failure and anything else as
 * success, showing a short toast only on failure.
 */
package app.pdf.editor;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import app.core.CommonUtils;
import kotlin.Result;
import kotlin.Unit;

import com.briteto.pdfreader.pdfviewer.R;
import com.sysafen.ezteditor.core.common.ExternalOpenAdsBridge;
import com.sysafen.ezteditor.pdfengine.PdfEngineLauncher;

public final class ToolbarActionListener
        implements View.OnClickListener {
    public final int action;
    public final PdfTranslateSheet host;

    public ToolbarActionListener(final PdfTranslateSheet host,
                                 final int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(final View view) {
        final int action = this.action;
        Object unit = Unit.INSTANCE;
        PdfTranslateSheet pdfTranslateSheet = host;

        switch (action) {
            case 0: {
                pdfTranslateSheet.dismiss();
                return;
            }

            case 1: {
                // Without a result URI nothing happens, and no toast is shown.
                final Uri resultUri = pdfTranslateSheet.resultUri();
                if (resultUri != null) {


                    Object o;
                    try {
                        PdfEngineLauncher.openTemporary(pdfTranslateSheet.requireContext(), resultUri);
                        o = unit;
                    } catch (final Throwable t) {
                        o = CommonUtils.wrapFailure(t);
                    }


                    Throwable t = null;
                    Object o2 = o;
                    // The sheet is dismissed, with state loss allowed, only when opening
                    // succeeded; on failure it stays open under the toast.
                    if (!(o instanceof Result.Failure)) {
                        pdfTranslateSheet.dismissAllowingStateLoss();
                        t = (o2 instanceof Result.Failure ? ((Result.Failure) o2).exception : null);
                    } else {
                        t = (o2 instanceof Result.Failure ? ((Result.Failure) o2).exception : null);
                    }


                    if (t != null) {
                        Toast.makeText(pdfTranslateSheet.requireContext(), R.string.chrome_doc_open_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }


            case 2: {
                // Without a result the button does nothing.
                final PdfTranslationResult result = pdfTranslateSheet.result;
                if (result != null) {
                    ExternalOpenAdsBridge.pendingOpenAds();
                    pdfTranslateSheet.filePicker.launch(result.getOutputFile().getName());
                }
                return;
            }

            case 3: {
                final PdfTranslationResult result2 = pdfTranslateSheet.result;
                if (result2 != null) {
                    final Uri resultUri2 = pdfTranslateSheet.resultUri();
                    if (resultUri2 != null) {

                        Object o2;
                        try {
                            ExternalOpenAdsBridge.pendingOpenAds();
                            final Intent intent = new Intent("android.intent.action.SEND");
                            intent.setType("application/pdf");
                            intent.putExtra("android.intent.extra.STREAM", resultUri2);
                            // The ClipData carries the same URI, so the read grant from flag 1
                            // (FLAG_GRANT_READ_URI_PERMISSION) reaches whichever app is picked in
                            // the chooser.
                            intent.setClipData(ClipData.newUri(pdfTranslateSheet.requireContext().getContentResolver(), result2.getOutputFile().getName(), resultUri2));
                            intent.addFlags(1);
                            pdfTranslateSheet.startActivity(Intent.createChooser(intent, pdfTranslateSheet.getString(R.string.chrome_translate_share)));
                            o2 = unit;
                        } catch (final Throwable t2) {
                            o2 = CommonUtils.wrapFailure(t2);
                        }


                        if ((o2 instanceof Result.Failure ? ((Result.Failure) o2).exception : null) != null) {
                            Toast.makeText(pdfTranslateSheet.requireContext(), R.string.chrome_translate_share_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }
            case 4: {
                pdfTranslateSheet.startTranslation();
                return;
            }
            default: {
                // Every code outside 0 to 4 lands here.
                pdfTranslateSheet.showConfigPanel();

            }
        }
    }
}
