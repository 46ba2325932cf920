// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.scroll;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evtavo.office.macro.Application;
import com.evtavo.office.wp.control.Word;

/** The drag handle beside a word document; placed in the container given. */
public class DefaultScrollHandle extends RelativeLayout {
    public DefaultScrollHandle(Context context, boolean inverted) {
        super(context);
    }

    public void setupLayout(Word word, ViewGroup container, Word.IUpdateScrollY listener, Application application) {
        container.addView(this);
    }
}
