/*
 * Builds a MediaStore files query from QueryParams and maps each row to a FileSpec. The WHERE
 * clause matches display names by extension suffix and drops rows without a MIME type. ORDER BY
 * uses the chosen field with path as tie-breaker. Subclasses supply queryCursor, which runs the
 * query. The static initializer picks a display-name column and select expression by Android
 * version, and the two must be used together.
 */
package filebrowser;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.briteto.pdfreader.pdfviewer.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public abstract class MediaFileQuery {
    /**
     * Name used in WHERE, ORDER BY and the cursor column lookup; displayNameSelect is the
     * projection expression that produces a column of that name.
     */
    public static String displayNameColumn;
    public static String displayNameSelect;
    public final Context app;

    static  {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            displayNameSelect = MediaStore.MediaColumns.DISPLAY_NAME;
            displayNameColumn = MediaStore.MediaColumns.DISPLAY_NAME;
        } else {
            // Older versions derive the display name from the last path segment of _data
            displayNameColumn = "_" + MediaStore.MediaColumns.DISPLAY_NAME;
            // For "/sdcard/Docs/a.pdf", the inner REPLACE drops slashes, RTRIM strips those
            // characters from the right and stops at the last slash, leaving "/sdcard/Docs/", and
            // the outer REPLACE removes that prefix to give "a.pdf".
            displayNameSelect = "REPLACE("+ MediaStore.MediaColumns.DATA+", RTRIM(" +
                    MediaStore.MediaColumns.DATA +", REPLACE(" +
                    MediaStore.MediaColumns.DATA +", '/', '')), '') AS _" +
                    MediaStore.MediaColumns.DISPLAY_NAME;
        }
    }

    public MediaFileQuery(App app) {
        this.app = app;
    }

    /**
     * Returns a raw list of FileSpec. sortBy must be non-null, since switching on a null enum
     * throws NullPointerException.
     */
    public final List query2(QueryParams queryParams) {
        final String[] selectProjection = {
                displayNameSelect,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.SIZE,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.MIME_TYPE,
        };
        final String sortField;
        final String sortOrder;
        final String selection;
        final String[] selectionArgs;
        final Uri tableUri;

        System.currentTimeMillis();

        {
            // Starting with "1" lets every filter be appended uniformly as " AND ...", even when
            // no extension filter applies.
            StringBuilder where = new StringBuilder("1");
            List args = new ArrayList();
            if (!TextUtils.isEmpty(null)) {
                where.append(" AND ").append(displayNameColumn);
                where.append(" LIKE ? COLLATE NOCASE");
                args.add("%" + null + "%");
            }
            if (!TextUtils.isEmpty(null)) {
                throw null;
            }
            // Each extension adds one LIKE term, and several terms are parenthesised so the ORs
            // stay inside the AND chain. With [".pdf", ".doc"] this appends " AND (_display_name
            // LIKE ? OR _display_name LIKE ?)".
            if (queryParams.extensions != null && queryParams.extensions.length != 0) {
                String alt = TextUtils.join(
                        " OR ",
                        Collections.nCopies(queryParams.extensions.length,
                                displayNameColumn + " LIKE ?")
                );
                where.append(" AND ");
                where.append(queryParams.extensions.length > 1 ? "(" : "");
                where.append(alt);
                where.append(queryParams.extensions.length > 1 ? ")" : "");
                // Arguments follow placeholder order; ".pdf" becomes the pattern "%.pdf".
                args.addAll(
                        Arrays.stream(queryParams.extensions)
                                .map(e -> "%" + e)
                                .collect(Collectors.toList())
                );
            }
            where.append(" AND ").append(MediaStore.Files.FileColumns.MIME_TYPE).append(" IS NOT NULL");
            selection = where.toString();

            // Every SortField constant maps to a column; the default branch falls back to the
            // display name.
            switch (queryParams.sortBy) {
                case FILE_NAME:
                    sortField = displayNameColumn;
                    break;
                case FILE_SIZE:
                    sortField = MediaStore.Files.FileColumns.SIZE;
                    break;
                case FILE_PATH:
                    sortField = MediaStore.Files.FileColumns.DATA;
                    break;
                case MIME_TYPE:
                    sortField = MediaStore.Files.FileColumns.MIME_TYPE;
                    break;
                case DATE_MODIFY:
                    sortField = MediaStore.Files.FileColumns.DATE_MODIFIED;
                    break;
                default:
                    sortField = displayNameColumn;
            }

            // Any value other than ASC, including null, sorts descending.
            sortOrder = queryParams.orderBy == SortOrder.ASC ? "ASC" : "DESC";
            selectionArgs = (String[]) args.toArray(new String[0]);
            // Queries the files table of the external volume, which covers documents as well as
            // media.
            tableUri = MediaStore.Files.getContentUri("external");
        }

        StringBuilder orderBy = new StringBuilder();

        // Path is always the final tie-breaker, so it is added once when it is already the sort
        // field. FILE_SIZE with DESC yields "_size COLLATE NOCASE DESC, _data COLLATE NOCASE
        // DESC".
        if (!MediaStore.MediaColumns.DATA.equals(sortField)) {
            orderBy.append(sortField).append(" COLLATE NOCASE ");
            orderBy.append(sortOrder).append(", ");
        }

        orderBy.append(MediaStore.MediaColumns.DATA).append(" COLLATE NOCASE ").append(sortOrder);

        Cursor cursor = queryCursor(
                this.app, queryParams, tableUri, selectProjection, selection, selectionArgs, orderBy.toString()
        );
        System.currentTimeMillis();
        System.currentTimeMillis();
        // moveToFirst is false for an empty result, which takes the empty-list branch.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getCount();
            ArrayList items = new ArrayList(cursor.getCount());

            try {
                // The lookup by displayNameColumn succeeds on older versions only because the
                // select expression aliases its result to that name; a missing column throws
                // IllegalArgumentException.
                int nameColIndex = cursor.getColumnIndexOrThrow(
                        displayNameColumn
                );
                int pathColIndex = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.DATA
                );
                int sizeColIndex = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.SIZE
                );
                int dateColIndex = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.DATE_MODIFIED
                );
                int mimeColIndex = cursor.getColumnIndexOrThrow(
                        MediaStore.Files.FileColumns.MIME_TYPE
                );

                do {
                    String name = cursor.getString(nameColIndex);
                    String path = cursor.getString(pathColIndex);
                    long size = cursor.getLong(sizeColIndex);
                    // MediaStore stores DATE_MODIFIED in seconds, so it is scaled to milliseconds
                    // to match File.lastModified in the disk constructor.
                    long date = cursor.getLong(dateColIndex) * 1000L;
                    String mimeType = cursor.getString(mimeColIndex);
                    items.add(new FileSpec(size, name, path, date, mimeType));
                } while (cursor.moveToNext());
            } catch (Throwable x) {
                // The cursor is closed before rethrowing, and a failure to close is attached as
                // suppressed so the original error is not lost.
                try {
                    cursor.close();
                } catch (Throwable s) {
                    x.addSuppressed(s);
                }
                throw x;
            }
            cursor.close();
            System.currentTimeMillis();
            return items;
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // The shared empty list is immutable, so callers must not add to the result.
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Subclasses run the actual query with these arguments; a null return is handled as no
     * results.
     */
    public abstract Cursor queryCursor(Context context, QueryParams queryParams, Uri uri, String[] strings, String where, String[] strings1, String orderBy);
}
