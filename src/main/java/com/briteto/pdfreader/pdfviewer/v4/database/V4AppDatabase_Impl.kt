package com.briteto.pdfreader.pdfviewer.v4.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.dispatch.DispatchHolder
import migrate.MigrationCallback

/**
 * Room's implementation of V4AppDatabase ("signature_db"): its DAOs are the v4_messages DAO
 * (DispatchHolder kind 0) and the v4_signatures DAO; the schema is MigrationCallback kind 1.
 */
class V4AppDatabase_Impl : V4AppDatabase() {
     @Volatile
     var _dao: DispatchHolder? = null

     private val signatureDao by lazy { SignatureDao_Impl(this) }

     public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
            val hashMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
            hashMap[DispatchHolder::class.java] = java.util.Collections.emptyList()
            return hashMap
        }

     public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

     public override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val arrayList = ArrayList<Migration>()
        return arrayList
    }

     override fun getDao(): DispatchHolder {
        if (_dao != null) {
            return _dao!!
        }
        val dao = synchronized(this) {
            if (_dao == null) {
                _dao = DispatchHolder(v4AppDatabase_Impl = this)
            }
            _dao!!
        }
        return dao
    }

    override fun getSignatureDao(): SignatureDao = signatureDao

    override fun clearAllTables() {
        super.assertNotMainThread()
        val db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            db.execSQL("DELETE FROM `v4_messages`")
            db.execSQL("DELETE FROM `v4_signatures`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!db.inTransaction()) {
                db.execSQL("VACUUM")
            }
        }
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        val hashMap = HashMap<String, String>(0)
        val hashMap2 = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, hashMap, hashMap2, "v4_messages", "v4_signatures")
    }

    public override fun createOpenHelper(databaseConfiguration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(
            databaseConfiguration,
            MigrationCallback(this, 1),
            "7170bb629a317600953d1408752844b6",
            "7170bb629a317600953d1408752844b6"
        )
        return databaseConfiguration.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration(
                databaseConfiguration.context,
                databaseConfiguration.name,
                openCallback,
                false,
                false
            )
        )
    }
}
