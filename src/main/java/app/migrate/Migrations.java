/*
 * Holds the single shared migration that moves the database from schema version 1 to 2.
 */
package app.migrate;

public abstract class Migrations {

    public static final ConvertSpecMigration MIGRATION = new ConvertSpecMigration(1, 2);

}
