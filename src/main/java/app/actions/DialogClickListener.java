/*
 * Dialog click listener that carries a fixed choice code given at construction; onClick reads that
 * code.
 */
package app.actions;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Set once in the constructor. onClick reads it and does not use the which argument.
     */
    public final int choice;

    public DialogClickListener(int choice) {
        this.choice = choice;
    }

    private final void onPositiveChoice(DialogInterface dialogInterface, int which) {

    }

    private final void onNegativeChoice(DialogInterface dialogInterface, int which) {

    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int choice = this.choice;
    }
}
