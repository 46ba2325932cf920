/*
 * Gives each read-aloud bar button a click listener that forwards the bar and the clicked view to
 * a static ReadAloudBar handler chosen by kind.
 */
package com.sysafen.ezteditor.feature.editor;

import android.view.View;

/** Read-aloud bar click handler that dispatches on {@code kind}. */
public final class ReadAloudClickListener implements View.OnClickListener {
    public final int kind;
    public final ReadAloudBar readAloudBar;

    public ReadAloudClickListener(ReadAloudBar readAloudBar, int kind) {
        this.kind = kind;
        this.readAloudBar = readAloudBar;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 and 1 are matched, so any other kind, such as 2 or -1, calls onStopClick.
        switch (kind) {
            case 0:
                ReadAloudBar.onSpeedClick(this.readAloudBar, view);
                return;
            case 1:
                ReadAloudBar.onToggleClick(this.readAloudBar, view);
                return;
            default:
                ReadAloudBar.onStopClick(this.readAloudBar, view);
                return;
        }
    }
}
