package app.chat.adapter;

import android.view.View;

import app.delegate.ConversionTaskHandler;
import tasks2.ConversionTask;

/**
 * Kind 0 cancels the bound task and any other kind opens it. The task is fixed when the listener
 * is created.
 */
public final class ItemActionClickListener implements View.OnClickListener {
    public final int kind;
    public final MultiTypeAdapter owner;
    public final ConversionTask item;

    public ItemActionClickListener(MultiTypeAdapter owner, ConversionTask item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                // extra must be a ConversionTaskHandler or null. When it is null the click does
                // nothing, and any other type throws ClassCastException.
                ConversionTaskHandler handler = (ConversionTaskHandler) this.owner.extra;
                if (handler != null) {
                    handler.cancelItem(this.item);
                    return;
                }
                return;
            default:
                ConversionTaskHandler handler2 = (ConversionTaskHandler) this.owner.extra;
                if (handler2 != null) {
                    handler2.openItem(this.item);
                    return;
                }
                return;
        }
    }
}
