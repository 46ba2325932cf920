package listener;

import android.app.Dialog;
import android.view.View;

import com.briteto.pdfreader.pdfviewer.MainActivityV2;

/** Kind 3: the close icon of MainActivityV2's rating prompt closes it unanswered. */
public final class RateDialogClickListener implements View.OnClickListener {
    public final MainActivityV2 activity;
    public final Dialog dialog;
    public final int kind;

    public RateDialogClickListener(MainActivityV2 activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
