/*
 * Runs a content query by packing selection, selection arguments, sort order, limit and offset
 * into a Bundle and calling the Bundle-taking ContentResolver.query.
 */
package app.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import filebrowser.MediaFileQuery;
import filebrowser.QueryParams;

import com.briteto.pdfreader.pdfviewer.App;

public final class BundleQuery extends MediaFileQuery {

    @Override
    @Nullable
    public final Cursor queryCursor(@NonNull Context context, @NonNull QueryParams query,
                       @NonNull Uri contentUri, @NonNull String[] projection,
                       @Nullable String selection, @Nullable String[] selectionArgs,
                       @Nullable String sortOrder) {
        final Bundle queryArgs = new Bundle();
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection);
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs);
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, sortOrder);
        // A limit of Integer.MAX_VALUE with offset 0 requests every matching row from the start
        // rather than one page.
        queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, Integer.MAX_VALUE);
        queryArgs.putInt(ContentResolver.QUERY_ARG_OFFSET, 0);

        // No cancellation signal is passed, so the query cannot be cancelled once started; the
        // provider's Cursor, possibly null, is returned as is.
        return context.getContentResolver().query(contentUri, projection, queryArgs, null);
    }

    public BundleQuery(App context) {
        super(context);
    }
}
