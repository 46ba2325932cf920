package alert;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * The button state of an alert dialog: each of its three buttons with the message it sends when
 * clicked, and the handler that dismisses the dialog afterwards (ActionClickListener kind 9).
 */
public final class ActivityRef {
    public Button positiveButton;
    public Message positiveMessage;
    public Button negativeButton;
    public Message negativeMessage;
    public Button neutralButton;
    public Message neutralMessage;
    public Handler handler;
    public DialogInterface dialog;
}
