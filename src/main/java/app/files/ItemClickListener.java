/*
 * Routes a tap on a document row by mode: 0 asks the host adapter's listener to delete the item, 1
 * asks it to share the item, and any other value reports selection through the host's adHelper.
 */
package app.files;

import android.view.View;

import app.pdf.model.DocumentRecord;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final FileListAdapter host;
    public final DocumentRecord item;

    public ItemClickListener(FileListAdapter host, DocumentRecord item, int index, int mode) {
        this.mode = mode;
        this.host = host;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ItemActionListener listener = this.host.listener;
                // With no listener set, delete and share taps do nothing.
                if (listener != null) {
                    listener.onItemDelete(this.item);
                }
                break;
            }
            case 1: {
                ItemActionListener listener = this.host.listener;
                if (listener != null) {
                    listener.onItemShare(this.item);
                }
                break;
            }
            default:
                // This path needs host.adHelper to be set.
                this.host.adHelper.onItemSelected(this.item);
                break;
        }
    }
}
