package tasks;

import android.content.Context;

/** Base of a helper bound to the application's context (app.security.SecurePreferences). */
public abstract class AsyncTaskBase {
    public final Context context;

    public AsyncTaskBase(Context context) {
        this.context = context.getApplicationContext();
    }
}
