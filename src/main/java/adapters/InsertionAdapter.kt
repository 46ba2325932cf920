package adapters

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.briteto.pdfreader.pdfviewer.v4.models.V4AIMessage

/**
 * Room's insertion adapter of the app's DAOs, by kind: 3 inserts a v4_messages row (the V4 chat
 * DAO, DispatchHolder kind 0).
 */
class InsertionAdapter(database: RoomDatabase, @JvmField val kind: Int, marker: Boolean) : EntityInsertionAdapter<Any>(database) {

    override fun createQuery(): String =
        "INSERT OR ABORT INTO `v4_messages` (`_file_hash`,`_type`,`_message`,`_source_id`,`_time`) VALUES (?,?,?,?,?)"

    public override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        val message = entity as V4AIMessage
        statement.bindString(1, message.fileHash)
        statement.bindLong(2, message.type.toLong())
        statement.bindString(3, message.message)
        statement.bindString(4, message.sourceId)
        statement.bindLong(5, message.time)
    }
}
