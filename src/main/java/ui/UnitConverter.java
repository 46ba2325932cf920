package ui;

import android.content.Context;

/**
 * Host of a receiver-backed block list (poifs.BlockList type 4): the Context its broadcast
 * receiver is registered on and unregistered from.
 */
public final class UnitConverter {
    public final Context context;

    public UnitConverter(Context context) {
        this.context = context;
    }
}
