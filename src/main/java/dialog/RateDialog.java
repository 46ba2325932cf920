package dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The home screen's rating prompt (layout custom_ratebar); MainActivityV2 wires its stars, icon
 * and buttons, and FeedbackClickListener marks it answered.
 */
public class RateDialog extends Dialog {
    public RateDialog(Context context) {
        super(context);
    }
}
