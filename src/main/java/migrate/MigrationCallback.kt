package migrate

import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.briteto.pdfreader.pdfviewer.convert.room.ConvertDatabase
import com.briteto.pdfreader.pdfviewer.v4.database.V4AppDatabase

/**
 * Schema delegate of the app's generated databases, by kind: 0 is the convert database, whose
 * convert_spec table has the columns that ConvertSpecDao_Impl reads and writes; 1 is V4AppDatabase's
 * v4_messages table (V4AIMessage, as InsertionAdapter writes it) and v4_signatures table (Signature, as
 * SignatureDao_Impl writes it); 2 is DocumentDatabase's document table.
 */
class MigrationCallback(@JvmField val database: RoomDatabase, @JvmField val kind: Int) : RoomOpenHelper.Delegate(1) {

    /** DocumentDatabase_Impl's form; the flag is not read. */
    constructor(database: RoomDatabase, kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(database, kind)

    override fun createAllTables(db: SupportSQLiteDatabase) {
        when (kind) {
            1 -> {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `v4_messages` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`_file_hash` TEXT NOT NULL, `_type` INTEGER NOT NULL, `_message` TEXT NOT NULL, " +
                        "`_source_id` TEXT NOT NULL, `_time` INTEGER NOT NULL)"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `v4_signatures` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`path` TEXT NOT NULL)"
                )
            }
            2 -> db.execSQL(
                "CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, " +
                    "`title` TEXT, `timeCreate` INTEGER NOT NULL, `timeAccess` INTEGER NOT NULL, " +
                    "`isFavorite` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `isExist` INTEGER NOT NULL, " +
                    "`isLock` INTEGER NOT NULL, `thumbLock` INTEGER NOT NULL)"
            )
            else -> db.execSQL(
                "CREATE TABLE IF NOT EXISTS `convert_spec` (`uuid` TEXT NOT NULL, `state` TEXT NOT NULL, `uri` TEXT, " +
                    "`fileNameInput` TEXT, `fileNameOutPut` TEXT, `pathConverted` TEXT, `convertType` TEXT, " +
                    "`convertTimeout` INTEGER NOT NULL, `createAt` INTEGER NOT NULL, `progress` INTEGER NOT NULL, " +
                    "`status` TEXT, PRIMARY KEY(`uuid`))"
            )
        }
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        if (kind == 1) {
            db.execSQL("DROP TABLE IF EXISTS `v4_signatures`")
        }
        db.execSQL(
            when (kind) {
                1 -> "DROP TABLE IF EXISTS `v4_messages`"
                2 -> "DROP TABLE IF EXISTS `document`"
                else -> "DROP TABLE IF EXISTS `convert_spec`"
            }
        )
    }

    override fun onCreate(db: SupportSQLiteDatabase) {}

    override fun onOpen(db: SupportSQLiteDatabase) {
        (database as? ConvertDatabase)?.onDatabaseOpened(db)
        (database as? V4AppDatabase)?.onDatabaseOpened(db)
    }

    override fun onPreMigrate(db: SupportSQLiteDatabase) {}

    override fun onPostMigrate(db: SupportSQLiteDatabase) {}

    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
        RoomOpenHelper.ValidationResult(true, null)
}
