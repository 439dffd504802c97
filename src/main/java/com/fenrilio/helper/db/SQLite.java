package com.fenrilio.helper.db;

/**
 * A database described by @SQLiteInit and the tables it lists.
 */
public abstract class SQLite {

    protected abstract SQLiteTable[] createSQLiteTables();
}
