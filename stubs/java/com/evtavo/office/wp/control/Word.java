// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.wp.control;

import android.content.Context;
import android.view.View;

/** The view of a word-processing document. */
public class Word extends View {
    public Word(Context context) {
        super(context);
    }

    public int getCurrentPageNumber() {
        return 0;
    }

    public int getPageCount() {
        return 0;
    }

    public interface IUpdateScrollY {
        void onScrollChanged(float scrollY);
    }
}
