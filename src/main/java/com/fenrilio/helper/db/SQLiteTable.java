package com.fenrilio.helper.db;

/**
 * One table of a SQLite database.
 */
public abstract class SQLiteTable {
}
