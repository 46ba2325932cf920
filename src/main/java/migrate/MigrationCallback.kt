package migrate

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.briteto.pdfreader.pdfviewer.convert.room.ConvertDatabase

/**
 * Schema delegate of the app's generated databases, by kind: 0 is the convert database, whose
 * convert_spec table has the columns that ConvertSpecDao_Impl reads and writes.
 */
class MigrationCallback(@JvmField val database: RoomDatabase, @JvmField val kind: Int) : RoomOpenHelper.Delegate(1) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS `convert_spec` (`uuid` TEXT NOT NULL, `state` TEXT NOT NULL, `uri` TEXT, " +
                "`fileNameInput` TEXT, `fileNameOutPut` TEXT, `pathConverted` TEXT, `convertType` TEXT, " +
                "`convertTimeout` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `progress` INTEGER NOT NULL, " +
                "`status` TEXT, PRIMARY KEY(`uuid`))"
        )
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `convert_spec`")
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        (database as? ConvertDatabase)?.onDatabaseOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {}

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)
}
