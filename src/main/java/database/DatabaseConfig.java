package database;

/** A component that TaskDispatcher kind 3 makes for the container; it carries no state of its own. */
public final class DatabaseConfig {
}
