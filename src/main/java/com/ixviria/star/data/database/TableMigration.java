/*
 * One schema upgrade step; returning false stops the steps after it.
 */
package com.ixviria.star.data.database;

import android.database.sqlite.SQLiteDatabase;

public abstract class TableMigration {
    public abstract boolean migrate(final SQLiteDatabase db);
}
