// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.pg.control;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/** The view of a presentation. */
public class Presentation extends View {
    public Presentation(Context context) {
        super(context);
    }

    public int getCurrentIndex() {
        return 0;
    }

    public int getSlideCount() {
        return 0;
    }

    public void addOnPageChangeListener(Activity activity, PageChangeListener listener) {
    }

    public interface PageChangeListener {
        void onPageChange(int page);
    }
}
