/*
 * Forwards a click on a conversion row to the adapter's listener: kind 0 cancels the item, and any
 * other kind opens it.
 */
package app.chat.adapter;

import android.view.View;

import com.briteto.pdfreader.pdfviewer.convert.room.entity.ConvertSpec;

public final class ItemActionClickListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeAdapter owner;
    public final ConvertSpec item;

    /**
     * The item is fixed when the listener is made, so a row rebound to another ConvertSpec needs a
     * new listener.
     */
    public ItemActionClickListener(MultiTypeAdapter owner, ConvertSpec item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // extra must be an ItemActionListener or null. When it is null the click does
                // nothing, and any other type throws ClassCastException.
                ItemActionListener handler = (ItemActionListener) this.owner.extra;
                if (handler != null) {
                    handler.onItemCancel(this.item);
                    return;
                }
                return;
            default:
                // Reading extra at click time means a listener set on the adapter after binding
                // still receives the click.
                ItemActionListener handler2 = (ItemActionListener) this.owner.extra;
                if (handler2 != null) {
                    handler2.onItemOpen(this.item);
                    return;
                }
                return;
        }
    }
}
