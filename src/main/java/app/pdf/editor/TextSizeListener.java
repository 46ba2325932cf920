package app.pdf.editor;

import android.graphics.RectF;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Seek bar of the text size sheet of a selected text box: the label follows the size as it
 * moves (progress 0 is minSize), and the box is redrawn in the new size once the bar is let go.
 */
public final class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
    public final PdfPageView view;
    public final int[] currentSize;
    public final int minSize;
    public final TextView label;
    public final RectF[] currentRect;
    public final RectF original;
    public final String text;
    public final int annotationId;

    public TextSizeListener(PdfPageView view, int[] currentSize, int minSize, TextView label, RectF[] currentRect,
            RectF original, String text, int annotationId) {
        this.view = view;
        this.currentSize = currentSize;
        this.minSize = minSize;
        this.label = label;
        this.currentRect = currentRect;
        this.original = original;
        this.text = text;
        this.annotationId = annotationId;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentSize[0] = minSize + progress;
        label.setText(label.getContext().getString(com.briteto.pdfreader.pdfviewer.R.string.chrome_text_size_value,
                currentSize[0]));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PdfEditorSession session = (PdfEditorSession) view.pdfEngine;
        AnnotationHit hit = session.updateFreeText(view.page, annotationId, text, null, currentSize[0],
                currentRect[0] != null ? currentRect[0] : original);
        if (hit != null) {
            // The engine's new bounds are what the next size change starts from.
            if (!hit.bounds.isEmpty()) {
                currentRect[0] = new RectF(hit.bounds);
            }
            view.reload(null);
            view.applySelection(hit);
            view.notifyAnnotationsChanged();
        }
    }
}
