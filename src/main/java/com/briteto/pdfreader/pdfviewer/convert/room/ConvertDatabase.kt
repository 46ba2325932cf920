package com.briteto.pdfreader.pdfviewer.convert.room

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao

/** Room database of the conversion queue; ConvertDatabase_Impl is its generated implementation. */
abstract class ConvertDatabase : RoomDatabase() {
    abstract fun convertDao(): ConvertSpecDao

    override fun clearAllTables() {
        assertNotMainThread()
        beginTransaction()
        try {
            openHelper.writableDatabase.execSQL("DELETE FROM `convert_spec`")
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
        var instance: ConvertDatabase? = null
    }
}
