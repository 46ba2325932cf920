package database;

import com.google.firebase.inject.Provider;

/** Reaches the shared DatabaseDriver pool through its provider, so the pool is made on first use. */
public final class DatabaseClient {
    public final Provider<DatabaseDriver> driver;

    public DatabaseClient(Provider<DatabaseDriver> driver) {
        this.driver = driver;
    }
}
