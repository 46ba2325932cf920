/*
 * Stores the language at the tapped position of PdfTranslateSheet's static languageOptions as the
 * sheet's targetLanguage. Because the position indexes that list directly, the shown list must
 * follow its order.
 */
package app.pdf.editor;

import android.view.View;
import android.widget.AdapterView;

public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final PdfTranslateSheet owner;

    public ListItemClickListener(PdfTranslateSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Language selected = PdfTranslateSheet.languageOptions.get(position);
        owner.targetLanguage = selected;
    }
}
