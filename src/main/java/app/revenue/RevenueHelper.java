package app.revenue;

import android.content.Context;

/**
 * Holds the application context for the messaging and revenue services. App.onCreate attaches it
 * once; the services then take it from {@link #getAppContext()}.
 */
public final class RevenueHelper {

    private static RevenueHelper instance;

    public final Context context;

    private RevenueHelper(Context context) {
        this.context = context;
    }

    /** Attaches the application context; a second call keeps the first helper. */
    public static synchronized RevenueHelper attach(Context context) {
        if (instance == null) {
            instance = new RevenueHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The attached helper; fails when App has not attached one yet. */
    public static synchronized RevenueHelper getAppContext() {
        if (instance == null) {
            throw new IllegalStateException("RevenueHelper is not attached: call attach(context) first");
        }
        return instance;
    }

    /** Nothing detaches a helper, so once attached it stays usable. */
    public void ensureActive() {
    }
}
