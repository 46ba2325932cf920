// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.macro;

import android.view.MotionEvent;
import android.view.View;

public interface TouchEventListener {
    boolean onEventMethod(View view, MotionEvent start, MotionEvent end, float distanceX, float distanceY, byte action);
}
