/*
 * Room-side implementation of DocumentDatabase, built the same way as ConvertDatabase_Impl. It has
 * a single lazily created DocumentDao, an invalidation tracker over the "document" table only, and
 * an open helper from the configured factory. It declares no type converters and no
 * auto-migrations.
 */
package com.briteto.pdfreader.pdfviewer.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import documentdao.DocumentDao
import migrate.MigrationCallback

class DocumentDatabase_Impl : DocumentDatabase() {
     @Volatile
     var _documentDao: DocumentDao? = null

     /**
      * DocumentDao is listed with an empty converter list, so Room supplies no type converters to
      * it.
      */
     public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
            val hashMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
            hashMap[DocumentDao::class.java] = java.util.Collections.emptyList()
            return hashMap
        }

     public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

     /**
      * Always returns a fresh empty list, so this database runs no auto-migrations.
      */
     public override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val arrayList = ArrayList<Migration>()
        return arrayList
    }

     override fun documentDao(): DocumentDao {
        if (_documentDao != null) {
            return _documentDao!!
        }
        val dao = synchronized(this) {
            if (_documentDao == null) {
                _documentDao = DocumentDao(this)
            }
            _documentDao!!
        }
        return dao
    }

    /**
     * Observers are notified only for the "document" table, since no shadow tables or views are
     * mapped.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val hashMap = HashMap<String, String>(0)
        val hashMap2 = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, hashMap, hashMap2, "document")
    }

    /**
     * Unlike the convert database, the delegate here is MigrationCallback(this, 2, false).
     * RoomOpenHelper uses the two identity-hash strings to check the stored schema when the file
     * is opened.
     */
    public override fun createOpenHelper(databaseConfiguration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(
            databaseConfiguration,
            MigrationCallback(this, 2, false),
            "41c397617111550c3b61603135606f0c",
            "b12bd368d3106d725765afe11acd21ad"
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
