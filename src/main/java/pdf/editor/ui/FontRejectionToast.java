package pdf.editor.ui;

import android.widget.Toast;

import com.briteto.pdfreader.pdfviewer.R;

import blockmodel.TextBlock;

/**
 * Shows a toast when a block update fails with an error that mentions
 * "family font".
 */
public final class FontRejectionToast implements BlockListener {

    public final SelectionActions host;

    public FontRejectionToast(SelectionActions host) {
        this.host = host;
    }

    @Override
    public final void onBlockUpdated(TextBlock block, String error, boolean success) {
        // Only failed updates whose error text contains "family font" show the toast. Successes
        // and null errors show nothing.
        if (success || error == null || !error.contains("family font")) return;
        Toast.makeText(host.view.getContext(),
                R.string.chrome_text_family_rejected, Toast.LENGTH_SHORT).show();
    }
}
