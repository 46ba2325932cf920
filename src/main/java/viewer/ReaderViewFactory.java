/*
 * Creates a ReaderView for a document Uri, given its name, total page count and a ready callback.
 */
package viewer;

import android.content.Context;
import android.net.Uri;

public interface ReaderViewFactory {
    ReaderView create(Context ctx, Uri uri, String name, int totalPages, Runnable onReady);
}
