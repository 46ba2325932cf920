package tasks;

import app.callbacks.FontAssistDialog;
import com.briteto.pdfreader.pdfviewer.R;
import pdf.editor.ui.EditorController;
import pdf.editor.ui.HitTestTask;

/**
 * The UI end of a font load; kind 3 answers HitTestTask's asset font load for a font-assist sheet:
 * a loaded font finishes the sheet and resumes editing at the stored point, a failed one leaves the
 * sheet open with an error and a retry button.
 */
public final class FontLoadResultTask implements Runnable {
    public final Object source;
    public final boolean loaded;
    public final int kind;

    public FontLoadResultTask(Object source, boolean loaded, int kind) {
        this.source = source;
        this.loaded = loaded;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            HitTestTask task = (HitTestTask) source;
            FontAssistDialog dialog = (FontAssistDialog) task.source;
            dialog.downloading = false;
            if (loaded) {
                EditorController.onFontAssistFinished(task.host, dialog, task.textBlock,
                        dialog.callback.text, task.posX, task.posY);
            } else {
                dialog.showError(R.string.chrome_pdf_font_assist_error_unavailable);
            }
        }
    }
}
