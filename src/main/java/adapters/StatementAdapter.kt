package adapters

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * Room's shared statement of the app's DAOs, by kind: 6 deletes the v4_messages rows of one file
 * hash (the V4 chat DAO, DispatchHolder kind 0).
 */
class StatementAdapter(database: RoomDatabase, @JvmField val kind: Int) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM `v4_messages` WHERE `_file_hash` = ?"
}
