/*
 * Runnable that defers one of three GridView static operations, picked by kind: 0 releases the
 * frame, 1 invalidates the view, and any other value keeps the editing cell visible.
 */
package com.sysafen.ezteditor.feature.sheets;

public final class GridTask implements Runnable {
    // Selects which grid task is run.
    public final int kind;
    public final GridView grid;

    public GridTask(GridView grid, int kind) { this.kind = kind; this.grid = grid; }

    @Override public final void run() {
        switch (kind) {
            case 0: GridView.releaseFrame(grid); return;
            case 1: GridView.invalidateView(grid); return;
            default: GridView.ensureEditingVisible(grid); return;
        }
    }
}
