package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import org.apache.commons.io.function.IOFunction;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * The app's own class in the served transport runtime's package: its event-store code
 * (app.dispatch.TaskDispatcher) reaches SQLiteEventStore's package-private members through it.
 */
public final class EventStoreAccess {
    private EventStoreAccess() {
    }

    public static SQLiteDatabase database(SQLiteEventStore store) {
        return store.getDb();
    }

    /** Runs the function on the store's database in one transaction. */
    public static <T> T inTransaction(SQLiteEventStore store, IOFunction<SQLiteDatabase, T> function) {
        return store.inTransaction(database -> {
            try {
                return function.apply(database);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public static long maxStorageSizeInBytes() {
        return EventStoreConfig.DEFAULT.getMaxStorageSizeInBytes();
    }

    public static int maxBlobByteSizePerRow() {
        return EventStoreConfig.DEFAULT.getMaxBlobByteSizePerRow();
    }

    /** The row id of the context with the same backend, priority and extras, or null. */
    public static Long transportContextId(SQLiteDatabase database, TransportContext transportContext) {
        byte[] extras = transportContext.getExtras();
        String backend = transportContext.getBackendName();
        String priority = String.valueOf(PriorityMapping.toInt(transportContext.getPriority()));
        Cursor cursor = extras == null
                ? database.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ? and extras is null",
                        new String[]{backend, priority}, null, null, null)
                : database.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ? and extras = ?",
                        new String[]{backend, priority, Base64.encodeToString(extras, 0)}, null, null, null);
        try {
            return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : null;
        } finally {
            cursor.close();
        }
    }
}
