package com.sysafen.ezteditor.core.ui;

import android.view.View;

// Click listener forwarding to a protection dialog or the find bar, picked by variant.
public final class ClickDelegate implements View.OnClickListener {
    public final Object target;
    public final int variant;

    public ClickDelegate(Object target, int variant) {
        this.target = target;
        this.variant = variant;
    }

    @Override
    public final void onClick(View view) {
        // Variant 0 needs a DocumentProtectionDialog target. Any other value casts it to
        // FindReplaceBar.
        switch (variant) {
            case 0: DocumentProtectionDialog.dismissOnClick((DocumentProtectionDialog) target, view); break;
            default: FindReplaceBar.onCloseClick((FindReplaceBar) target, view); break;
        }
    }
}
