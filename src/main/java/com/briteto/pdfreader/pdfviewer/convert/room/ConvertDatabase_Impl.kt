/*
 * Room-side implementation of ConvertDatabase. It hands out one lazily created ConvertSpecDao_Impl
 * and reports changes on the single table "convert_spec". It builds its SQLite open helper through
 * the factory carried by the DatabaseConfiguration. It declares no type converters and no
 * auto-migrations.
 */
package com.briteto.pdfreader.pdfviewer.convert.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteOpenHelper
import migrate.MigrationCallback
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao
import com.briteto.pdfreader.pdfviewer.convert.room.dao.ConvertSpecDao_Impl

class ConvertDatabase_Impl : ConvertDatabase() {
     @Volatile
     var _convertDao: ConvertSpecDao? = null

     /**
      * Registers ConvertSpecDao with an empty converter list, which tells Room this DAO needs no
      * type converters.
      */
     public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
            val hashMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
            hashMap[ConvertSpecDao::class.java] = java.util.Collections.emptyList()
            return hashMap
        }

     public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        return HashSet<Class<out AutoMigrationSpec>>()
    }

     /**
      * Returns a new empty list on each call, so Room has no auto-migrations to run whatever specs
      * arrive in map.
      */
     public override fun getAutoMigrations(map: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val arrayList = ArrayList<Migration>()
        return arrayList
    }

     override fun convertDao(): ConvertSpecDao {
        if (_convertDao != null) {
            return _convertDao!!
        }
        val dao = synchronized(this) {
            if (_convertDao == null) {
                _convertDao = ConvertSpecDao_Impl(this)
            }
            _convertDao!!
        }
        return dao
    }

    /**
     * The shadow-table and view maps are empty, so observers are notified only for changes to
     * "convert_spec".
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        val hashMap = HashMap<String, String>(0)
        val hashMap2 = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, hashMap, hashMap2, "convert_spec")
    }

    /**
     * MigrationCallback(this, 0) is the delegate that RoomOpenHelper calls on create, open and
     * upgrade. The two strings are the schema identity hashes it compares with the one stored in
     * the file. The result is wrapped by whatever SupportSQLiteOpenHelper.Factory the
     * configuration carries.
     */
    public override fun createOpenHelper(databaseConfiguration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val openCallback = RoomOpenHelper(
            databaseConfiguration,
            MigrationCallback(this, 0),
            "e321277a1eed3c011837e98eba898521",
            "7ddc6da49822c76243706de22dbe93a0"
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
