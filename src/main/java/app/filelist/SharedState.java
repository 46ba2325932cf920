/*
 * Static holder of the file list and sort flag that RefreshDataCoroutine reads when it reloads
 * MainActivity.
 */
package app.filelist;

import java.util.ArrayList;

public abstract class SharedState {
    public static final ArrayList pendingFiles = new ArrayList();
    public static boolean sortedFlag;

    static {
        new ArrayList();
        new ArrayList();
    }
}
