/*
 * Handles two kinds of button click, picked by mode. Mode 0 opens a color chooser for the
 * signature drawing: six color names from string resources are shown, and SignatureColorListener
 * receives the matching color array, the ink view and the button so it can act on the choice. Any
 * other mode acts on a document record from a file list's bottom sheet: it closes the sheet, then
 * unstars, unhides or asks to delete.
 */
package app.pdf.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.briteto.pdfreader.pdfviewer.R;

import java.io.File;

import app.actions.BaseFileFragment;
import app.actions.DialogClickListener;
import documentdao.DocumentDao;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import app.pdf.model.DocumentRecord;
import app.signature.InkView;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * owner is the PdfPageView in mode 0 and the BaseFileFragment otherwise. target is the InkView
     * or the DocumentRecord, and extra is the Button or the File to delete.
     */
    public final Object owner;
    public final Object target;

    public ViewActionClickListener(int mode, Object owner, Object target, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    public final Object extra;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                String[] ss = new String[6];
                PdfPageView documentView = (PdfPageView) this.owner;
                InkView inkView = (InkView) this.target;
                Button button = (Button) this.extra;
                // The two arrays pair by index, so the index the listener receives for orange, 5,
                // also points at rgb(255, 152, 0). Both must stay in the same order.
                int[] is = {Color.RED, Color.BLACK, Color.BLUE, Color.GREEN, Color.MAGENTA, Color.rgb(255, 152, 0)};
                Context context = documentView.context;
                ss[0] = context.getString(R.string.chrome_color_red);
                ss[1] = context.getString(R.string.chrome_color_black);
                ss[2] = context.getString(R.string.chrome_color_blue);
                ss[3] = context.getString(R.string.chrome_color_green);
                ss[4] = context.getString(R.string.chrome_color_magenta);
                ss[5] = context.getString(R.string.chrome_color_orange);
                new AlertDialog.Builder(context).setTitle(R.string.chrome_visual_stamp_signature_color_title).setItems(ss, new SignatureColorListener(documentView, is, inkView, button)).show();
                return;
            default:
                BaseFileFragment baseFileFragment = (BaseFileFragment) this.owner;
                // The sheet is dismissed before any branch runs, so it closes even when only a
                // confirmation dialog follows.
                baseFileFragment.getBottomSheet().dismiss();
                DocumentRecord record = (DocumentRecord) this.target;
                boolean starred = record.starred;
                boolean exists = false;
                // There are three outcomes. A starred record's row of the document table is written
                // back unstarred, a hidden record is shown again and the lists refreshed, and anything else asks
                // to confirm a delete.
                if (starred) {
                    DocumentDao q = baseFileFragment.sharedViewModel.documentDao();
                    String path = record.path;
                    RoomDatabase db = (RoomDatabase) q.database;
                    // Unstarring reads the row back from the table by matching path with LIKE, at
                    // most one row, rather than writing the in-memory record. A null path binds
                    // NULL, and LIKE NULL matches no row, so entity stays null and nothing is
                    // written.
                    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE path LIKE ? LIMIT 1", 1);
                    if (path == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, path);
                    }
                    // Room's assertNotMainThread throws on the main thread unless the database was
                    // built to allow main-thread queries.
                    db.assertNotMainThread();
                    Cursor cursor = DBUtil.query(db, statement, false);
                    DocumentRecord entity = null;
                    try {
                        // getColumnIndexOrThrow throws if any listed column is missing, before any
                        // row is read. The finally still closes the cursor and releases the
                        // statement.
                        int idIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "id");
                        int titleIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "title");
                        int isRecentIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "isRecent");
                        int isFavoriteIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "isFavorite");
                        int isLockIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "isLock");
                        int isExistIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "isExist");
                        int pathIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "path");
                        int timeAccessIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "timeAccess");
                        int timeCreateIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "timeCreate");
                        int thumbLockIndex = androidx.datastore.preferences.protobuf.AppStatics.getColumnIndexOrThrow(cursor, "thumbLock");
                        // Only the first row is read, and an empty result leaves entity null.
                        if (cursor.moveToFirst()) {
                            DocumentRecord settings = new DocumentRecord();
                            settings.id = cursor.getInt(idIndex);
                            settings.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                            // Flags are stored as ints, and any non-zero value reads as true. The
                            // isFavorite column maps to starred.
                            settings.isRecent = cursor.getInt(isRecentIndex) != 0;
                            settings.starred = cursor.getInt(isFavoriteIndex) != 0;
                            settings.isLock = cursor.getInt(isLockIndex) != 0;
                            if (cursor.getInt(isExistIndex) != 0) {
                                exists = true;
                            }
                            settings.isExist = exists;
                            // path may be NULL in the table.
                            settings.path = cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex);
                            settings.timeAccess = cursor.getLong(timeAccessIndex);
                            settings.timeCreate = cursor.getLong(timeCreateIndex);
                            settings.thumbLock = cursor.getInt(thumbLockIndex);
                            entity = settings;
                        }
                    } finally {
                        cursor.close();
                        statement.release();
                    }
                    if (entity != null) {
                        DocumentDao q2 = baseFileFragment.sharedViewModel.documentDao();
                        RoomDatabase db2 = (RoomDatabase) q2.database;
                        db2.assertNotMainThread();
                        // The write runs in a transaction. endTransaction commits only if
                        // setTransactionSuccessful was reached, and otherwise rolls back. Only the
                        // freshly read entity has starred cleared, and the in-memory record passed
                        // in keeps its flag.
                        db2.beginTransaction();
                        try {
                            entity.starred = false;
                            q2.insertAdapter.insert(entity);
                            db2.setTransactionSuccessful();
                        } finally {
                            db2.endTransaction();
                        }
                    }
                } else if (record.hidden) {
                    // Showing it again changes only the in-memory record and the lists, and nothing
                    // is written to the database.
                    record.hidden = false;
                    baseFileFragment.sharedViewModel.refresh();
                } else {
                    // The File goes to FileDialogListener with kind 2 on OK, and Cancel uses
                    // DialogClickListener(1). This branch deletes nothing itself.
                    File file = (File) this.extra;
                    AlertDialog.Builder builder = new AlertDialog.Builder(baseFileFragment.requireContext());
                    builder.setMessage(baseFileFragment.getResources().getString(mu.bruno.lib.R.string.confirm_delete));
                    builder.setPositiveButton(baseFileFragment.getResources().getString(mu.bruno.lib.R.string.ok), new com.briteto.ebook.FileDialogListener(baseFileFragment, file, 2));
                    builder.setNegativeButton(baseFileFragment.getResources().getString(mu.bruno.lib.R.string.cancel), new DialogClickListener(1));
                    builder.create().show();
                    return;
                }
                return;
        }
    }
}
