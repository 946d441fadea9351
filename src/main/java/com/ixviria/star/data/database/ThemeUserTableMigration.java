/*
 * Second upgrade step, at index 1 of DatabaseHelper's migration list, run when upgrading from
 * version 2: creates the theme_dynamic, user, chatroom and sensitive_words tables with the same
 * columns onCreate uses, and always returns true.
 */
package com.ixviria.star.data.database;

import android.database.sqlite.SQLiteDatabase;

class ThemeUserTableMigration extends TableMigration {
    final DatabaseHelper helper;

    ThemeUserTableMigration(DatabaseHelper databaseHelper) {
        this.helper = databaseHelper;
    }

    @Override
    public boolean migrate(SQLiteDatabase db) {
        db.execSQL("create table theme_dynamic (theme_id text, theme_end_time text, theme_content text)");
        db.execSQL("create table user (user_id text, user_group_id text, user_validity_time text, user_content text)");
        db.execSQL("create table chatroom (chatroom_id text, chatroom_validity_time text, chatroom_content text)");
        db.execSQL("create table sensitive_words (words_content text)");
        return true;
    }
}
