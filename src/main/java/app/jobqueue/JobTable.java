/*
 * Describes one job table: its name, schema version, batch size, retry and age limits, and how
 * stored rows become JobRecord objects. createTableSql builds its CREATE TABLE statement from
 * getTableName.
 */
package app.jobqueue;

import java.util.ArrayList;

public abstract class JobTable {
    public abstract int getSchemaVersion();

    public abstract String getTableName();

    public abstract int getBatchSize();

    public abstract TimestampSource getTimestampSource();

    public abstract int getMaxRetries();

    public abstract long getLastAccessTime();

    public abstract JobRecord createRecord(String dataId, byte[] data, int priority, int retryCount);

    public abstract void loadAll(ArrayList records, JobLoadCallback callback);

    public abstract long getMaxAge();

    public abstract boolean isEnabled();

    public abstract long getCleanupInterval();

    public final String createTableSql() {
        return "CREATE TABLE IF NOT EXISTS " + getTableName()
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data_id TEXT UNIQUE, data BLOB, priority INTEGER DEFAULT 0, upload_retry_count INTEGER DEFAULT 0, create_time INTEGER);";
    }
}
