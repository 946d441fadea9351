/*
 * Opens the app's SQLite file and keeps its schema at version 3. A fresh file gets all seven
 * tables from onCreate inside one transaction, and its creation time is then stored in the
 * common_sp preferences. An older file is brought forward by onUpgrade, which runs the
 * TableMigration steps from buildMigrations in list order. LocalDataStore reads and writes these
 * tables through this helper.
 */
package com.ixviria.star.data.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixviria.star.data.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context = null;
    private static final int DATABASE_VERSION = 3;

    public DatabaseHelper(Context context, int databaseVersion) {
        // The file name carries the caller's number, so each value opens a separate file, while
        // the schema version handed to the base class is always DATABASE_VERSION.
        super(context, "xiaozhu" + databaseVersion + ".db", null, DATABASE_VERSION);
        this.context = context;
        // Opening the database here makes onCreate or onUpgrade run during construction rather
        // than on the first query.
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            db.setTransactionSuccessful();
            db.execSQL("create table message (message_id numeric, message_type numeric, message_body text)"); // 消息
            db.execSQL("create table content (content_type text, content_body text)");// 本地存储
            db.execSQL("create table star_keys (keys_type text, keys_create_time text, keys_body text)");
            db.execSQL("create table theme_dynamic (theme_id text, theme_end_time text, theme_content text)");
            db.execSQL("create table user (user_id text, user_group_id text, user_validity_time text, user_content text)");
            db.execSQL("create table chatroom (chatroom_id text, chatroom_validity_time text, chatroom_content text)");
            db.execSQL("create table sensitive_words (words_content text)");
        } catch (SQLException e) {

        } finally {
            db.endTransaction();
        }
        // Written after the tables are created, each time a new file is created, so the stored
        // time tells when this database file was made.
        SharedPreferences spPrefs = PrefsUtil.getUserPreferences(context,
                "common_sp", Context.MODE_PRIVATE);
        Editor editor = spPrefs.edit();
        editor.putLong("db_create_time", System.currentTimeMillis());
        editor.commit();
    }

    // 依次执行从旧版本到新版本之间的每一步迁移，某一步返回false时停止
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Step index is the version minus one: upgrading from 1 to 3 runs indices 0 and 1
        // (ContentKeys, then ThemeUser); upgrading from 2 to 3 runs only index 1.
        for (int version = oldVersion - 1, last = newVersion - 1;
             version < last;
             ++version) {
            List<TableMigration> migrations = buildMigrations();
            if (!migrations.get(version).migrate(db)) {
                return;
            }
        }
    }

    /**
     * A step's list position equals the version it upgrades from minus one, so a new step belongs
     * at the end of the list.
     */
    private List<TableMigration> buildMigrations() {
        List<TableMigration> migrations = new ArrayList<TableMigration>();
        migrations.add(new ContentKeysTableMigration(this));
        migrations.add(new ThemeUserTableMigration(this));
        return migrations;
    }
}
