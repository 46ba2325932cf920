// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.control;

/** The engine's command entry; with no document there is nothing to act on. */
public class MainControl {
    public void changeModeView(boolean nightMode) {
    }

    public void actionEvent(int actionId, Object obj) {
    }
}
