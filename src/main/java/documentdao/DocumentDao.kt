package documentdao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.pdf.model.DocumentRecord

/**
 * Access to the document table: the database its queries run on and the adapter that writes a
 * record, replacing the row of the same id. An id of 0 inserts a new row.
 */
class DocumentDao(@JvmField val database: RoomDatabase) {
    @JvmField
    val insertAdapter: EntityInsertionAdapter<DocumentRecord> = object : EntityInsertionAdapter<DocumentRecord>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `document` (`id`,`path`,`title`,`timeCreate`,`timeAccess`,`isFavorite`,`isRecent`,`isExist`,`isLock`,`thumbLock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: DocumentRecord) {
            statement.bindLong(1, entity.id.toLong())
            val path = entity.path
            if (path == null) statement.bindNull(2) else statement.bindString(2, path)
            val title = entity.title
            if (title == null) statement.bindNull(3) else statement.bindString(3, title)
            statement.bindLong(4, entity.timeCreate)
            statement.bindLong(5, entity.timeAccess)
            statement.bindLong(6, if (entity.starred) 1L else 0L)
            statement.bindLong(7, if (entity.isRecent) 1L else 0L)
            statement.bindLong(8, if (entity.isExist) 1L else 0L)
            statement.bindLong(9, if (entity.isLock) 1L else 0L)
            statement.bindLong(10, entity.thumbLock.toLong())
        }
    }
}
