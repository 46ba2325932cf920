/*
 * Callback told which DocumentRecord the user selected in a list.
 */
package app.files;

import app.pdf.model.DocumentRecord;

public interface ItemListener {
    void onItemSelected(DocumentRecord documentRecord);
}
