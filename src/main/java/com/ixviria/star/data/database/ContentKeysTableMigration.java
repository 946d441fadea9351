/*
 * First upgrade step, at index 0 of DatabaseHelper's migration list, run when upgrading from
 * version 1: creates the content and star_keys tables with the same columns onCreate uses, and
 * always returns true.
 */
package com.ixviria.star.data.database;

import android.database.sqlite.SQLiteDatabase;

class ContentKeysTableMigration extends TableMigration {
    final DatabaseHelper helper;

    ContentKeysTableMigration(DatabaseHelper databaseHelper) {
        this.helper = databaseHelper;
    }

    @Override
    public boolean migrate(SQLiteDatabase db) {
        db.execSQL("create table content (content_type text, content_body text)");// 本地存储
        db.execSQL("create table star_keys (keys_type text, keys_create_time text, keys_body text)");
        return true;
    }
}
