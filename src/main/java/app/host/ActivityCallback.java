package app.host;

import app.sheet.ChromeSheet;
import app.sheet.DismissReason;

/**
 * Runnable handed to a sheet's content, chosen by kind. Kind 13: the font pack sheet has sent the
 * user to the zip picker, so the sheet held in the one-slot array closes.
 */
public final class ActivityCallback implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                ChromeSheet sheet = ((ChromeSheet[]) target)[0];
                if (sheet != null) {
                    sheet.setOption(DismissReason.COMMIT);
                }
                break;
            }
            default:
                break;
        }
    }
}
