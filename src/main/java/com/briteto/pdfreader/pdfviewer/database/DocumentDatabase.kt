package com.briteto.pdfreader.pdfviewer.database

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import documentdao.DocumentDao

/**
 * The database of the document table, built once by Room as DocumentDatabase_Impl and kept in
 * [instance].
 */
abstract class DocumentDatabase : RoomDatabase() {
    abstract fun documentDao(): DocumentDao

    override fun clearAllTables() {
        assertNotMainThread()
        beginTransaction()
        try {
            openHelper.writableDatabase.execSQL("DELETE FROM `document`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    /** Called by the schema delegate when the database opens, as Room's generated delegate does. */
    fun onDatabaseOpened(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
    }

    companion object {
        @JvmField
        var instance: DocumentDatabase? = null
    }
}
