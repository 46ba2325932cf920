package com.briteto.pdfreader.pdfviewer.databasehome;

import com.briteto.pdfreader.pdfviewer.App;

import app.database.DatabaseBuilder;
import app.database.EditorEngineHost;
import app.database.RoomDatabaseFactory;

import app.data.AdResult;

public abstract class AppDatabase extends EditorEngineHost {
    public static AppDatabase instance;

    /**
     * Built on first call and then reused. The builder flags apply only to that first build.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            DatabaseBuilder builder = RoomDatabaseFactory.create(App.instance, AppDatabase.class, "bookmark.db");
            builder.allowMainThreadQueries = true;
            builder.requireMigration = false;
            builder.allowDestructiveMigrationOnDowngrade = true;
            instance = (AppDatabase) builder.build();
        }
        return instance;
    }

    public abstract AdResult bookmarkDao();
}
