/*
 * Counts every draw pass of the document view into the activity's shared drawCount, which
 * DelayedAction reads and resets to detect when drawing has stopped.
 */
package app.office;

import android.view.ViewTreeObserver;

import com.briteto.lib.officeviewer.OfficeViewerActivity;

public final class DrawCounterListener implements ViewTreeObserver.OnDrawListener{

    public final OfficeViewerActivity activity;

    public final int action; // 0 - documents | 1 - presentations

    public DrawCounterListener(final OfficeViewerActivity activity, final int action) {

        super();

        this.action = action;

        this.activity = activity;

    }

    @Override
    public void onDraw() {

        // The counter is incremented the same way whatever the action value.
        this.activity.drawCount++;

    }
}
