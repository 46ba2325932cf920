/*
 * Runs one dock action chosen by taskId. Id 0 posts task 2 to run later through the dock's post.
 * Id 1 loads the visible typefaces. Id 2 swaps the detail panel to the font panel only while the
 * font tab is selected. Any other id rebuilds the font panel and then runs task 2 at once.
 */
package app.callbacks;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syromex.pdf.editor.ui.features.text.RteDock;

/** Runs one of several deferred dock actions, chosen by task id. */
public final class RteDockTask implements Runnable {
    public final int taskId;
    public final RteDock dock;

    public RteDockTask(RteDock dock, int taskId) {
        this.taskId = taskId;
        this.dock = dock;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                // Posting moves the panel swap to a later turn of the dock's message queue instead
                // of doing it now.
                dock.post(new RteDockTask(dock, 2));
                return;
            case 1:
                dock.loadVisibleTypefaces();
                return;
            case 2:
                ViewGroup viewGroup = dock.detailPanel;
                if ("font".equals(dock.selectedTab)) {
                    viewGroup.removeAllViews();
                    viewGroup.addView(dock.panelFor("font"),
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    return;
                }
                return;
            default:
                // The installed fonts changed: rebuild the font list and show it again if open.
                dock.buildFontPanel();
                // Task 2 runs directly here, so the rebuilt panel is shown in the same call.
                new RteDockTask(dock, 2).run();
                return;
        }
    }
}
