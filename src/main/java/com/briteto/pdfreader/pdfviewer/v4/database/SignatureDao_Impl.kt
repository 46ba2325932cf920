package com.briteto.pdfreader.pdfviewer.v4.database

import androidx.lifecycle.LiveData

/** V4AppDatabase's signature DAO: the saved signature images in the v4_signatures table. */
class SignatureDao_Impl(private val database: V4AppDatabase) : SignatureDao {

    override fun insert(vararg signature: Signature?) {
        database.runInTransaction {
            for (item in signature) {
                if (item == null) continue
                database.openHelper.writableDatabase.execSQL(
                    "INSERT INTO `v4_signatures` (`path`) VALUES (?)", arrayOf<Any?>(item.path)
                )
            }
        }
        database.invalidationTracker.refreshVersionsAsync()
    }

    /** Oldest first, kept up to date while observed. */
    override val allSignature: LiveData<List<Signature>>?
        get() = database.invalidationTracker.createLiveData<List<Signature>>(arrayOf("v4_signatures"), false) {
            database.query("SELECT `path` FROM `v4_signatures` ORDER BY `_id`", null).use { cursor ->
                val signatures = ArrayList<Signature>()
                while (cursor.moveToNext()) {
                    signatures.add(Signature().apply { path = cursor.getString(0) })
                }
                signatures
            }
        }

    override fun deleteByPath(path: String?) {
        database.openHelper.writableDatabase.execSQL("DELETE FROM `v4_signatures` WHERE `path` = ?", arrayOf<Any?>(path))
        database.invalidationTracker.refreshVersionsAsync()
    }

    override fun deleteAll() {
        database.openHelper.writableDatabase.execSQL("DELETE FROM `v4_signatures`")
        database.invalidationTracker.refreshVersionsAsync()
    }
}
