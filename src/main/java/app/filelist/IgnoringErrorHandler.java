/*
 * Error consumer whose accept casts its argument to Throwable and then drops it, so a
 * non-Throwable argument fails the cast.
 */
package app.filelist;

import functions.Consumer2;

// Error consumer that ignores the throwable.
public final class IgnoringErrorHandler implements Consumer2 {
    public static final IgnoringErrorHandler INSTANCE = new IgnoringErrorHandler();

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
    }
}
