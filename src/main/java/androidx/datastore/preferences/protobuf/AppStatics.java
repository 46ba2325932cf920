package androidx.datastore.preferences.protobuf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.room.util.CursorUtil;

import viewer.ReaderViewFactory;

/**
 * The app's shared holder (not part of DataStore): the reflow reader factory that the Application
 * installs, the image sort direction, and the column lookup of the Room queries.
 */
public final class AppStatics {
    /** Set at start (App); DocumentActivity offers reflow reading only while it is set. */
    public static ReaderViewFactory readerViewFactory;

    /** The image list's current sort direction, copied before every sort (ImageToPDFActivity). */
    public static boolean sortAscending;

    private AppStatics() {
    }

    /** The expression that text holds from start on; null when there is none. */
    public static app.expression.Expression parseExpression(int start, String text) {
        return app.expression.Expression.parse(text, start);
    }

    /** Index of the named column; throws when the query has no such column. */
    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    /** Starts the sticky new-file notification service once notifications are allowed (v3 MainActivity). */
    public static void startNewFileService(Context context) {
        ContextCompat.startForegroundService(context, new Intent().setClassName(context,
                "com.briteto.pdfreader.pdfviewer.notification.handleNewFile.HandleNewFileService"));
    }

    /** The file path behind a content uri (its _data column); null when the provider gives none. */
    public static String getDataPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                return column >= 0 ? cursor.getString(column) : null;
            }
        }
        return null;
    }
}
