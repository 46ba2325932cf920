/*
 * Lazily builds a single Room database file, bookmark.db, on first getInstance call and returns
 * the cached instance after that.
 */
package com.briteto.pdfreader.pdfviewer.databasehome;

import com.briteto.pdfreader.pdfviewer.App;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.AdResult;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public static AppDatabase getInstance() {
        if (instance == null) {
            RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(App.instance, AppDatabase.class, "bookmark.db");
            // Queries may run on the main thread, and a schema version change in either direction
            // drops and recreates the tables, losing stored rows instead of failing.
            builder.allowMainThreadQueries();
            builder.fallbackToDestructiveMigration();
            builder.fallbackToDestructiveMigrationOnDowngrade();
            instance = builder.build();
        }
        return instance;
    }

    public abstract AdResult bookmarkDao();

    public abstract AdResult documentDao();
}
