/*
 * Stores the tapped entry as the sheet's source language. items is indexed directly by the adapter
 * position, so the list must be in the order shown; a position outside it throws
 * IndexOutOfBoundsException.
 */
package app.pdf.editor;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

public final class ItemSelectionListener
        implements AdapterView.OnItemClickListener {
    public final PdfTranslateSheet host;
    public final ArrayList<Language> items;

    public ItemSelectionListener(
            final PdfTranslateSheet pdfTranslateSheet,
            final ArrayList<Language> languages) {
        host = pdfTranslateSheet;
        items = languages;
    }

    @Override
    public final void onItemClick(
            final AdapterView<?> parent,
            final View view,
            final int position,
            final long id) {
        host
                .sourceLanguage =
                items.get(position);
    }
}
