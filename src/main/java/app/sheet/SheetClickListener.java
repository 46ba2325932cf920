/*
 * Routes clicks on a BottomSheetView's controls to Runnables stored on that view. The fields are
 * read at click time rather than captured in the constructor, so actions assigned after the
 * listener is attached still apply.
 */
package app.sheet;

import android.view.View;

/**
 * Action 0 runs the back action. Other values run closeAction if set, else closeListener. A
 * missing action does nothing.
 */
public final class SheetClickListener
implements View.OnClickListener {
    public final int action;
    public final BottomSheetView sheet;

    public SheetClickListener(BottomSheetView bottomSheetView, int n) {
        this.action = n;
        this.sheet = bottomSheetView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                Runnable runnable = this.sheet.backAction;
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            default: {
                BottomSheetView bottomSheetView = this.sheet;
                Runnable runnable = bottomSheetView.closeAction;
                if (runnable == null) {
                    runnable = bottomSheetView.closeListener;
                }
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        }
    }
}
