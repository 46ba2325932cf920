/*
 * Process-wide singleton holding one mutable Context reference assigned by callers.
 */
package omid;

import android.content.Context;

public final class ContextHolder {

    public static final ContextHolder INSTANCE = new ContextHolder();
    public Context context;
}
