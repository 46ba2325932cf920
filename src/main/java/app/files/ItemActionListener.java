/*
 * Callback asked to delete or share one DocumentRecord from a list.
 */
package app.files;

import app.pdf.model.DocumentRecord;

public interface ItemActionListener {
    void onItemDelete(DocumentRecord item);
    void onItemShare(DocumentRecord item);
}
