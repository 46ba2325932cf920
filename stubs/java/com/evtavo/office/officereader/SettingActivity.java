// Stand-in for the legacy office viewer engine (com.evtavo.office: wp/ss/pg views, not in the first commit):
// a whole document engine is not rebuilt here, so a file opens with no document view and no pages, and the
// app takes its error path.

package com.evtavo.office.officereader;

import android.app.Activity;

/** The engine's settings screen; it has nothing to set here. */
public class SettingActivity extends Activity {
}
