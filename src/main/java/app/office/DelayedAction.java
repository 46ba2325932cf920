/*
 * A Runnable posted to the office viewer's handler or views. Action 0 opens the soft keyboard and
 * focuses the search field. Any other action waits for drawing to settle: if nothing was drawn
 * since the last check, it renders the thumbnail list and selects page 0; otherwise it resets the
 * draw counter and tries again 100 ms later.
 */
package app.office;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.briteto.lib.officeviewer.OfficeViewerActivity;

public final class DelayedAction implements Runnable{

    public final OfficeViewerActivity activity;

    public final int action;

    public DelayedAction(final OfficeViewerActivity activity, final int action) {

        super();

        this.action = action;

        this.activity = activity;

    }

    @Override
    public void run() {

        final OfficeViewerActivity activity = this.activity;

        // Only 0 is matched explicitly, so 1 and every other value take the default branch.
        switch (this.action) {

            default:

                try {

                    // DrawCounterListener increments drawCount on each draw. Zero therefore means
                    // no draw happened since the last reset, and the layout is treated as stable.
                    if (activity.drawCount == 0) {

                        activity.renderThumbnailList();

                        final PagePreviewAdapter a = activity.pagePreviewAdapter;

                        // The old selection is saved first so that both the previous row and the
                        // new row (page 0) are rebound.
                        final int p = a.selectedPage;

                        a.selectedPage = 0;

                        a.notifyItemChanged(p);

                        a.notifyItemChanged(a.selectedPage);

                    } else {

                        // The counter is reset and this check is rescheduled, so it repeats every
                        // 100 ms until a whole interval passes with no draw.
                        activity.drawCount = 0;

                        activity.handler.postDelayed(new DelayedAction(activity, 1), 100);

                    }

                } catch (Exception unused) {

                }

                break;

            case 0:

                // Case 0 asks the system to force the soft keyboard to show, then gives focus to
                // the search input so the typed text lands there.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputMethodManager != null) {

                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                }

                activity.binding.searchInput.requestFocus();

                break;

        }

    }

}
