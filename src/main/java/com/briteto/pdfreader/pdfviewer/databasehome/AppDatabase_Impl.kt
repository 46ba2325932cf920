package com.briteto.pdfreader.pdfviewer.databasehome

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.AdResult
import app.pdf.model.ReaderSettings
import com.briteto.pdfreader.pdfviewer.model.FilePDF

/**
 * Room's implementation of AppDatabase ("bookmark.db"): one `bookmark` table of read documents, keyed
 * by path. The v4 editor writes a row (as FilePDF) for each document it closes; the reading
 * reminders read the rows as ReaderSettings (nightMode = reading, fullscreen = notified,
 * zoomLevel = current page) and write back the notified flag.
 */
class AppDatabase_Impl : AppDatabase() {
    private val dao by lazy { BookmarkDao(this) }

    override fun bookmarkDao(): AdResult = dao

    override fun documentDao(): AdResult = dao

    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `bookmark`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
        }
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "bookmark")

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val delegate = object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `bookmark` (`path` TEXT PRIMARY KEY NOT NULL, `reading` INTEGER NOT NULL, " +
                        "`notified` INTEGER NOT NULL, `current_page` INTEGER NOT NULL, `page_count` INTEGER NOT NULL, " +
                        "`time` INTEGER NOT NULL)"
                )
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `bookmark`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {}

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }
        val callback = RoomOpenHelper(config, delegate, "bookmark_1", "bookmark_1")
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration(config.context, config.name, callback, false, false)
        )
    }

    class BookmarkDao(private val database: AppDatabase_Impl) : AdResult {
        override fun getAll(): List<ReaderSettings> =
            database.query("SELECT * FROM `bookmark` ORDER BY `time` DESC", null).use { cursor ->
                val records = ArrayList<ReaderSettings>()
                while (cursor.moveToNext()) {
                    val record = ReaderSettings()
                    record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("path"))
                    record.nightMode = cursor.getInt(cursor.getColumnIndexOrThrow("reading")) != 0
                    record.fullscreen = cursor.getInt(cursor.getColumnIndexOrThrow("notified")) != 0
                    record.zoomLevel = cursor.getInt(cursor.getColumnIndexOrThrow("current_page"))
                    record.pageCount = cursor.getInt(cursor.getColumnIndexOrThrow("page_count"))
                    record.time = cursor.getLong(cursor.getColumnIndexOrThrow("time"))
                    records.add(record)
                }
                records
            }

        override fun update(record: ReaderSettings) {
            database.openHelper.writableDatabase.execSQL(
                "UPDATE `bookmark` SET `reading` = ?, `notified` = ?, `current_page` = ?, `page_count` = ?, `time` = ? WHERE `path` = ?",
                arrayOf<Any?>(if (record.nightMode) 1 else 0, if (record.fullscreen) 1 else 0, record.zoomLevel,
                    record.pageCount, record.time, record.filePath)
            )
        }

        /** A document closed again replaces its row, so its reminder can come once more. */
        override fun insertDocument(record: FilePDF) {
            database.openHelper.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO `bookmark` (`path`, `reading`, `notified`, `current_page`, `page_count`, `time`) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(record.path, if (record.reading) 1 else 0, if (record.notified) 1 else 0, record.currentPage,
                    record.pageCount, record.time)
            )
        }
    }
}
