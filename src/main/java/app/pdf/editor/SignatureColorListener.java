package app.pdf.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import app.signature.InkView;

/**
 * The signature pad's colour list: the picked colour becomes the pad's ink, the colour button's
 * look and the stored signature colour that the next pad starts with.
 */
public final class SignatureColorListener implements DialogInterface.OnClickListener {
    public final PdfPageView pageView;
    public final int[] colors;
    public final InkView pad;
    public final Button button;

    public SignatureColorListener(PdfPageView pageView, int[] colors, InkView pad, Button button) {
        this.pageView = pageView;
        this.colors = colors;
        this.pad = pad;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color = colors[which];
        pad.setInkColor(color);
        pageView.styleColorButton(button, color);
        pageView.signatureStore.context.getSharedPreferences("mupdf_signature_prefs", Context.MODE_PRIVATE).edit()
                .putInt("signatureColor", color).apply();
    }
}
