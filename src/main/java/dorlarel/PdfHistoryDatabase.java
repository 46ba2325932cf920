/*
 * Keeps a reading history for PDF files in a SQLite database through one shared helper built on
 * the application context. Every query or write goes through acquire, which opens the writable
 * database for the first caller, and release, which closes it once the holder count falls back to
 * zero. The schema has four tables, and onUpgrade brings older files up to version 3.
 * savePageState, removePage, loadLastPage and getSavedPage work on the last_opened_page table,
 * keyed by file path, and each acquires the database before its work and releases it afterwards.
 */
package dorlarel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Objects;

import pagestate.FontPickSheetRunnable;

public final class PdfHistoryDatabase
  extends SQLiteOpenHelper
{
  /**
   * Single shared helper, created lazily by getInstance under the class lock.
   */
  public static PdfHistoryDatabase instance;
  public Context appContext;
  /**
   * Writable handle opened by acquire; it is only meant to be used while openCount is above zero.
   */
  public SQLiteDatabase database;
  /**
   * Number of callers currently holding the database; changed only inside the synchronized acquire
   * and release.
   */
  public int openCount;
  
  public PdfHistoryDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }
  
  /**
   * Builds the helper once from the application context, with file pdf_history.db at schema
   * version 3, so the static field does not hold an activity; later calls return the same object
   * whatever context they pass.
   */
  public static synchronized PdfHistoryDatabase getInstance(Context context)
  {
    if (instance == null)
    {
      Context applicationContext = context.getApplicationContext();
      PdfHistoryDatabase helper = new PdfHistoryDatabase(applicationContext, "pdf_history.db", null, 3);
      helper.appContext = applicationContext;
      Objects.toString(applicationContext.getCacheDir());
      instance = helper;
    }
    return instance;
  }
  
  // Closes the shared database once the last user has released it.
  public final synchronized void release()
  {
    // Pre-decrement: with two holders the first release leaves 1 and keeps the handle open, and
    // the second reaches 0 and closes it.
    if (--this.openCount == 0) {
      this.database.close();
    }
  }
  
  // Opens the shared database for the first user and counts every further one.
  public final synchronized SQLiteDatabase acquire()
  {
    // Only the step from 0 to 1 opens the database; later callers get the same handle back.
    if (++this.openCount == 1) {
      this.database = getWritableDatabase();
    }
    return this.database;
  }
  
  public final void onCreate(SQLiteDatabase db)
  {
    // path is UNIQUE in the history, starred and page tables, so each file has at most one row in
    // each; timestamps default to local time.
    db.execSQL("CREATE TABLE IF NOT EXISTS history_pdfs ( _id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, last_accessed_at DATETIME DEFAULT (DATETIME('now','localtime')))");
    db.execSQL("CREATE TABLE IF NOT EXISTS stared_pdfs ( _id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, created_at DATETIME DEFAULT (DATETIME('now','localtime')))");
    db.execSQL("CREATE TABLE IF NOT EXISTS last_opened_page ( _id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, page_number INTEGER, page_count INTEGER NOT NULL DEFAULT 0)");
    db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT, page_number INTEGER UNIQUE, created_at DATETIME DEFAULT (DATETIME('now','localtime')))");
  }
  
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Log.e("DatabaseV3", "upgrade: " + newVersion);
    // Steps are cumulative: a version 1 database runs both blocks, creating last_opened_page and
    // then adding page_count, while a version 2 database runs only the ALTER.
    if (oldVersion < 2)
    {
      // page_count is left out here because the version 3 step below adds it; having it already
      // would make that ALTER fail with a duplicate column.
      db.execSQL("CREATE TABLE IF NOT EXISTS last_opened_page ( _id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, page_number INTEGER)");
      db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks ( _id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT, page_number INTEGER UNIQUE, created_at DATETIME DEFAULT (DATETIME('now','localtime')))");
    }
    if (oldVersion < 3) {
      db.execSQL("ALTER TABLE last_opened_page ADD COLUMN page_count INTEGER NOT NULL DEFAULT 0");
    }
  }
  
  public final void savePageState(int pageNumber, int pageCount, String path)
  {
    // A negative page, or a page count of zero or less, is dropped without touching the database.
    if ((pageNumber < 0) || (pageCount <= 0)) {
      return;
    }
    try
    {
      SQLiteDatabase db = acquire();
      ContentValues values = new ContentValues();
      values.put("path", path);
      values.put("page_number", Integer.valueOf(pageNumber));
      values.put("page_count", Integer.valueOf(pageCount));
      // replace is INSERT OR REPLACE, so an existing row for the same UNIQUE path is deleted and
      // reinserted with a new rowid, which loadLastPage relies on to find the latest file.
      db.replace("last_opened_page", null, values);
      release();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final void removePage(String path)
  {
    try
    {
      // Deletes the row for this path; a path with no row changes nothing.
      acquire().delete("last_opened_page", "path = ?", new String[] { path });
      release();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public final FontPickSheetRunnable loadLastPage()
  {
    Cursor cursor = null;
    try
    {
      // ROWID DESC with limit 1 picks the row written most recently, since each replace gives the
      // row a fresh rowid.
      cursor = acquire().query("last_opened_page", new String[] { "path", "page_number", "page_count" }, null, null, null, null, "ROWID DESC", "1");
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        String path = cursor.getString(cursor.getColumnIndex("path"));
        int pageNumber = cursor.getInt(cursor.getColumnIndex("page_number"));
        int pageCount = cursor.getInt(cursor.getColumnIndex("page_count"));
        // Returning here still runs the finally block, which closes the cursor and releases the
        // database.
        return new FontPickSheetRunnable(path, pageNumber, pageCount);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
      release();
    }
    // Reached when the table is empty or the query failed; the result then has an empty path and
    // zero page and count.
    return new FontPickSheetRunnable("", 0, 0);
  }
  
  public final int getSavedPage(String path)
  {
    try
    {
      // Because path is UNIQUE, at most one row matches.
      Cursor cursor = acquire().query("last_opened_page", new String[] { "page_number" }, "path = ? ", new String[] { path }, null, null, null);
      if ((cursor != null) && (cursor.moveToFirst()))
      {
        int pageNumber = cursor.getInt(cursor.getColumnIndex("page_number"));
        try
        {
          cursor.close();
        }
        catch (Exception ignored) {}
        release();
        return pageNumber;
      }
      // No stored row yields 0, the same value returned on failure, so 0 also stands for no saved
      // page.
      if (cursor != null)
      {
        try
        {
          cursor.close();
        }
        catch (Exception ignored) {}
      }
      release();
      return 0;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      release();
      return 0;
    }
  }
}
