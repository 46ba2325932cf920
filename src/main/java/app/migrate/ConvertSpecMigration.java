/*
 * Room schema migration that rebuilds the convert_spec table with snake_case column names and a
 * new path_input_password column, then copies rows across before swapping the tables. The steps
 * must run in this order: the copy reads the old table, so the drop has to come after it, and the
 * rename can only reuse the name once the drop has freed it.
 */
package app.migrate;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * migration to change ConvertSpec table structure
 */
public final class ConvertSpecMigration extends Migration {

    /**
     * from and to are the schema versions that Room matches this migration against.
     */
    public ConvertSpecMigration(int from, int to) {
        super(from, to);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        // IF NOT EXISTS keeps this statement from failing when convert_spec_new already exists.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS convert_spec_new (" +
                        "uuid TEXT NOT NULL PRIMARY KEY," +
                        "create_at INTEGER NOT NULL," +
                        "path_input TEXT," +
                        "path_input_password TEXT," +
                        "convert_type TEXT," +
                        "convert_timeout INTEGER NOT NULL," +
                        "state TEXT," +
                        "progress INTEGER NOT NULL," +
                        "path_output TEXT" +
                        ")"
        );
        // only finished conversions are carried over
        database.execSQL(
                "INSERT INTO convert_spec_new (uuid, create_at, path_input, convert_type, " +
                        "convert_timeout, state, progress, path_output) " +
                        "SELECT uuid, createAt, uri, convertType, convertTimeout, state, progress, pathConverted " +
                        "FROM convert_spec " +
                        "WHERE convert_spec.state IN " +
                        "('SUCCEEDED', 'FAILED', 'CANCELLED')"
        );
        // Rows whose state is outside the three listed values are discarded here, and
        // path_input_password is left null in every copied row.
        database.execSQL("DROP TABLE convert_spec");
        database.execSQL("ALTER TABLE convert_spec_new RENAME TO convert_spec");
    }
}
