package database;

import android.content.Context;

/** The container's component over the app's context (TaskDispatcher kind 10). */
public final class DatabaseHelper {
    public final Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }
}
