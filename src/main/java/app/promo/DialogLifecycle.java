/*
 * Pairs a promotion dialog with a fixed kind tag. Each constructor sets the tag for its own dialog
 * class, and each dialog adds the result to its callbacks list.
 */
package app.promo;

import dialogs.BaseBindingDialog;
import sorting.InitTimeoutTask;

public final class DialogLifecycle {
    // 0 for PromoDialog, 1 for LimitTimeDialog
    public final int kind;
    public final BaseBindingDialog owner;

    public DialogLifecycle(PromoDialog promoDialog, InitTimeoutTask initTimeoutTask) {
        this.kind = 0;
        this.owner = promoDialog;
    }

    public DialogLifecycle(LimitTimeDialog limitTimeDialog) {
        this.kind = 1;
        this.owner = limitTimeDialog;
    }
}
