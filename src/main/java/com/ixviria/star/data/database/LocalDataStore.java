/*
 * Reads and writes the app's local tables through a shared DatabaseHelper, fetching a readable or
 * writable database on each call. Most saves follow one pattern: update the rows matching a key
 * and insert only when nothing was updated. Messages are escaped and encrypted before storage,
 * decrypted and unescaped on load, and capped at 200 per type; search keywords are capped at 10.
 * Theme, user and chatroom rows carry an epoch-millisecond expiry, and the load or clear methods
 * delete rows whose time has passed or is missing.
 */
package com.ixviria.star.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixviria.star.data.model.StoredRecord;
import com.ixviria.star.data.net.CipherUtil;
import com.ixviria.star.data.net.XmlEscaper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LocalDataStore {
    private DatabaseHelper mDatabaseHelper;

    public LocalDataStore(DatabaseHelper databaseHelper) {
        this.mDatabaseHelper = databaseHelper;
    }

    /**
     * Closes the helper's open database; a later call here reopens it through getReadableDatabase
     * or getWritableDatabase.
     */
    public void close() {
        mDatabaseHelper.close();
    }

    /**
     * Returns up to size + 1 messages of type pmt whose id is at most imei, highest id first; for
     * size 20 the limit string is "0,21", meaning offset 0 and at most 21 rows. Each record's
     * timestamp holds the message id and its count holds the type.
     */
    public ArrayList<StoredRecord> loadMessages(int pmt, long imei, int size) {
        Cursor cursor = null;
        ArrayList<StoredRecord> recrods = new ArrayList<StoredRecord>();

        String selection = "message_type=" + pmt + " and message_id<="
                + imei;

        String limit = 0 + "," + (size + 1);

        cursor = mDatabaseHelper.getReadableDatabase().query("message", null,
                selection, null, null, null, "message_id desc", limit);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int dbmid_row = cursor.getColumnIndex("message_id");
                        int dbmt_row = cursor.getColumnIndex("message_type");
                        int dbmb_row = cursor.getColumnIndex("message_body");
                        // Rows lacking the id or body column are skipped, and so are rows whose
                        // body is null.
                        if (dbmid_row >= 0 && dbmb_row >= 0) {
                            long id = cursor.getLong(dbmid_row);
                            int tp = cursor.getInt(dbmt_row);
                            String data = cursor.getString(dbmb_row);
                            if (data != null) {
                                //add:解密
                                try {
                                    // If decryption fails the stored text is unescaped as it is,
                                    // so a body that was saved without encryption still loads.
                                    data = CipherUtil.decrypt(data);
                                } catch (Exception e) {
                                }
                                String value = XmlEscaper.unescapeXml(data);
                                StoredRecord record = new StoredRecord();
                                record.setTimestamp(id);
                                record.setCount(tp);
                                record.setToken(value);
                                recrods.add(record);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception Ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return recrods;
    }


    //取某种消息类型下的记录数，限定为数据库中某个消息类型的记录超过200条的话，需要删除其中消息ID最小的记录，
    public void saveMessage(StoredRecord record) {
        ContentValues contentValues = new ContentValues();
        // message_id is also the ordering key: loads sort on it and the trim below removes its
        // minimum.
        contentValues.put("message_id", Long.valueOf(record.getTimestamp()));
        contentValues.put("message_type", Integer.valueOf(record.getCount()));
        // Escape first, then encrypt; loadMessages undoes these steps in the reverse order.
        String value = XmlEscaper.escapeXml(record.getToken());
        //add:加密
        try {
            // If encryption fails, the escaped plain text is stored instead.
            value = CipherUtil.encrypt(value);
        } catch (Exception e) {
        }
        contentValues.put("message_body", value);
        mDatabaseHelper.getWritableDatabase().insert("message", null,
                contentValues);
        String queryColumntions = " where message_type = " + record.getCount();
        String countSql = "Select count(*) from message" + queryColumntions;
        long count = 0;
        try {
            count = mDatabaseHelper.getWritableDatabase()
                    .compileStatement(countSql).simpleQueryForLong();
        } catch (Exception e) {
        }

        int countlimit = 200;
        // Only one id is removed per save: with 200 rows of type 5, saving another makes 201, and
        // the smallest id of type 5 is deleted, leaving 200.
        if (count > countlimit) {
            String deleteSql = "SELECT MIN(message_id) AS message_id FROM message WHERE message_type = "
                    + record.getCount();
            // The delete matches on the id alone, so every row holding that id is removed,
            // whatever its type.
            String Sql = "delete from message where message_id in (" + deleteSql
                    + ")";
            try {
                mDatabaseHelper.getWritableDatabase().execSQL(Sql);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Upsert keyed by content_type: replaces the body of each row with this key, or adds one row
     * when none exists.
     */
    public void saveContent(String key, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("content_type", key);
        contentValues.put("content_body", value);
        String[] args = {
                key
        };
        int num = mDatabaseHelper.getWritableDatabase().update("content", contentValues,
                "content_type =?", args);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("content", null,
                    contentValues);
        }
    }

    /**
     * Returns every content row as a map; rows with a null key or body are skipped, and if a key
     * occurs twice the row read later wins.
     */
    public HashMap<String, String> loadContents() {
        Cursor cursor = null;
        HashMap<String, String> maps = new HashMap<String, String>();
        cursor = mDatabaseHelper.getReadableDatabase().query("content", null,
                null, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int dbct_row = cursor.getColumnIndex("content_type");
                        int dbcb_row = cursor.getColumnIndex("content_body");
                        if (dbct_row >= 0 && dbcb_row >= 0) {
                            String key = cursor.getString(dbct_row);
                            String value = cursor.getString(dbcb_row);
                            if (key != null && value != null) {
                                maps.put(key, value);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception Ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return maps;
    }

    //保存搜索关键字，最多保留10条
    public void saveSearchKey(String value) {
        // Keeps at most 10 keywords of type search; saving a keyword already present only
        // refreshes its time.
        saveKey("search", value, 10);
    }

    //查询搜索关键字，按照创建时间逆序排列
    public ArrayList<String> loadSearchKeys() {
        final String search = "search";
        ArrayList<String> list = new ArrayList<String>();
        Cursor cursor = null;

        // Sorted ascending on the yyyyMMddHHmmss text, whose fixed-width digits sort in time
        // order; the reverse at the end puts the newest first.
        String selection = "keys_type='" + search + "'";
        cursor = mDatabaseHelper.getReadableDatabase().query(
                "star_keys", null, selection, null, null, null, "keys_create_time asc", null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int dbkb_row = cursor.getColumnIndex("keys_body");
                        if (dbkb_row >= 0) {
                            String value = cursor.getString(dbkb_row);
                            if (value != null) {
                                list.add(value);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Removes every keyword of type search.
     */
    public void clearSearchKeys() {
        final String search = "search";
        deleteKeys(search);
    }

    /**
     * Inserts or refreshes one keyword, then trims its type down to limit rows. type is written
     * into the count and delete SQL as a quoted literal, while value only travels through bound
     * arguments.
     */
    private void saveKey(String type, String value, int limit) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("keys_type", type);
        contentValues.put("keys_body", value);
        // Second resolution: keywords saved within the same second share one time value.
        String dateformatter = "yyyyMMddHHmmss";
        SimpleDateFormat formatter = new SimpleDateFormat(dateformatter);
        long currentTime = System.currentTimeMillis();
        contentValues.put("keys_create_time", formatter.format(new Date(
                currentTime)));
        String[] args = {
                type, value
        };
        // A row with the same type and body has its time refreshed, moving it to the newest
        // position instead of adding a duplicate.
        int num = mDatabaseHelper.getWritableDatabase().update("star_keys", contentValues,
                "keys_type = ? and keys_body = ? ", args);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("star_keys", null,
                    contentValues);
        }
        String queryColumntions = " where keys_type = '" + type + "'";
        String countSql = "Select count(*) from star_keys" + queryColumntions;
        long count = 0;
        try {
            count = mDatabaseHelper.getWritableDatabase()
                    .compileStatement(countSql).simpleQueryForLong();
        } catch (Exception e) {
        }

        // With limit 10, an 11th distinct keyword makes count 11, and the rows holding the
        // earliest time are deleted; every row sharing that second goes, so more than one may be
        // removed, and the delete does not filter on type.
        if (count > limit) {
            String deleteSql = "SELECT MIN(keys_create_time) AS keys_create_time FROM star_keys WHERE keys_type = '"
                    + type + "'";
            String Sql = "delete from star_keys where keys_create_time in ("
                    + deleteSql + ")";
            try {
                mDatabaseHelper.getWritableDatabase().execSQL(Sql);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void deleteKeys(String type) {
        String[] args = {
                type
        };
        mDatabaseHelper.getWritableDatabase().delete("star_keys",
                "keys_type = ? ", args);

    }

    /**
     * Returns the content of the last row read for this theme id, or null when none matches or
     * reading fails.
     */
    public String loadThemeContent(String themeId) {
        Cursor cursor = null;
        String content = null;

        String selection = "theme_id=?";
        String[] selectionArgs = {String.valueOf(themeId)};
        cursor = mDatabaseHelper.getWritableDatabase().query("theme_dynamic", null, selection, selectionArgs, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        content = cursor.getString(cursor.getColumnIndex("theme_content"));
                    } while (cursor.moveToNext());
                }
            } catch (Exception Ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return content;
    }

    //存储数据库
    public void saveTheme(String themeId, String endTime, String content) {

        // Upsert keyed by theme_id; endTime is later parsed by clearExpiredThemes with
        // Long.valueOf as epoch milliseconds.
        ContentValues contentValues = new ContentValues();
        contentValues.put("theme_id", themeId);
        contentValues.put("theme_end_time", endTime);
        contentValues.put("theme_content", content);
        String[] args = {themeId};
        int num = mDatabaseHelper.getWritableDatabase().update("theme_dynamic", contentValues, "theme_id =?", args);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("theme_dynamic", null, contentValues);
        }
    }


    /**
     * Deletes each theme whose end time is missing or not after now: an end time of 1000 with the
     * clock at 1500 gives 500, which is >= 0, so that theme is removed.
     */
    public void clearExpiredThemes() {
        Cursor cursor = null;

        List<String> list = new ArrayList<>();

        String[] columns = {"theme_id", "theme_end_time"};

        cursor = mDatabaseHelper.getWritableDatabase().query("theme_dynamic", columns, null, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        int dbth_row = cursor.getColumnIndex("theme_id");
                        int dbtt_row = cursor.getColumnIndex("theme_end_time");
                        String value = null;
                        String value1 = cursor.getString(dbth_row);
                        value = cursor.getString(dbtt_row);
                        if (value == null) {
                            list.add(value1);
                        } else {
                            // A non-numeric end time throws here, ending the scan; ids gathered
                            // before it are still deleted below.
                            long t = Long.valueOf(value);
                            long l = System.currentTimeMillis();
                            long ret = l - t;
                            if (ret >= 0) {
                                list.add(value1);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception Ex) {
                System.out.println();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Deletes run after the cursor is closed, one call per collected id.
        for (String data : list) {
            deleteTheme(data);
        }
    }

    public void deleteTheme(String themeId) {
        String[] args = {
                themeId
        };
        mDatabaseHelper.getWritableDatabase().delete("theme_dynamic", "theme_id = ? ", args);
    }

    /**
     * Returns the content of each user in the group whose validity time is still ahead of now, and
     * deletes the group's rows whose time is missing or passed. Deletion happens after the cursor
     * closes, for the ids collected up to any read error.
     */
    public ArrayList<String> loadUsers(String userGroupId) {
        Cursor cursor = null;
        String dbGroupIdNme = "user_group_id";

        String selection = dbGroupIdNme + " = ?";
        String[] selectionArgs = {String.valueOf(userGroupId)};
        ArrayList<String> list = new ArrayList<String>();

        ArrayList<String> idList = new ArrayList<String>();
        ArrayList<String> groupList = new ArrayList<String>();

        cursor = mDatabaseHelper.getReadableDatabase().query(
                "user", null, selection, selectionArgs, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("user_id"));
                        String groupId = cursor.getString(cursor.getColumnIndex("user_group_id"));
                        String time = cursor.getString(cursor.getColumnIndex("user_validity_time"));

                        long t = 0;
                        if (time == null) {
                            idList.add(id);
                            groupList.add(groupId);
                        } else {
                            t = Long.valueOf(time);
                            long l = System.currentTimeMillis();
                            long ret = l - t;
                            // ret >= 0 means the validity time is now or earlier, so the row
                            // counts as expired and is queued for deletion.
                            if (ret >= 0) {
                                idList.add(id);
                                groupList.add(groupId);
                            } else {
                                String content = cursor.getString(cursor.getColumnIndex("user_content"));
                                list.add(content);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        deleteUsers(idList, groupList);
        return list;
    }

    /**
     * Upsert keyed by user id together with group; saveTime is read by loadUsers as epoch
     * milliseconds.
     */
    public void saveUser(String userId, String userGroupId, String saveTime, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("user_id", userId);
        contentValues.put("user_group_id", userGroupId);
        contentValues.put("user_validity_time", saveTime);
        contentValues.put("user_content", content);
        String[] args = {
                userId, userGroupId
        };
        int num = mDatabaseHelper.getWritableDatabase().update("user", contentValues,
                "user_id = ? and user_group_id = ? ", args);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("user", null, contentValues);
        }
    }

    /**
     * Pairs with endTransaction2; writes made between the two calls are committed together.
     */
    public void beginTransaction2() {
        mDatabaseHelper.getWritableDatabase().beginTransaction();
    }

    /**
     * Always marks the transaction successful before ending it; with no open transaction,
     * setTransactionSuccessful throws IllegalStateException.
     */
    public void endTransaction2() {
        mDatabaseHelper.getWritableDatabase().setTransactionSuccessful();
        mDatabaseHelper.getWritableDatabase().endTransaction();
    }

    /**
     * Deletes each pair (idList[i], groupList[i]) inside one transaction; null, empty or
     * unequal-length lists delete nothing.
     */
    private void deleteUsers(ArrayList<String> idList, ArrayList<String> groupList) {
        if (idList == null || groupList == null) {
            return;
        }
        int size = idList.size();
        if (size <= 0 || size != groupList.size()) {
            return;
        }
        mDatabaseHelper.getWritableDatabase().beginTransaction();
        for (int i = 0; i < size; i++) {
            deleteUser(idList.get(i), groupList.get(i));
        }
        mDatabaseHelper.getWritableDatabase().setTransactionSuccessful();
        mDatabaseHelper.getWritableDatabase().endTransaction();
    }

    private void deleteUser(String id, String groupId) {
        String[] args = {
                id, groupId
        };
        mDatabaseHelper.getWritableDatabase().delete("user",
                "user_id = ?  and user_group_id = ? ", args);
    }

    //查询未过期的聊天室内容，并删除已过期的记录
    public ArrayList<String> loadChatrooms() {
        Cursor cursor = null;

        ArrayList<String> list = new ArrayList<String>();

        ArrayList<String> idList = new ArrayList<String>();

        // No filter: every chatroom row is checked, and a null validity time counts as expired, as
        // in loadUsers.
        cursor = mDatabaseHelper.getReadableDatabase().query(
                "chatroom", null, null, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        String id = cursor.getString(cursor.getColumnIndex("chatroom_id"));
                        String time = cursor.getString(cursor.getColumnIndex("chatroom_validity_time"));

                        long t = 0;
                        if (time == null) {
                            idList.add(id);
                        } else {
                            t = Long.valueOf(time);
                            long l = System.currentTimeMillis();
                            long ret = l - t;
                            if (ret >= 0) {
                                idList.add(id);
                            } else {
                                String content = cursor.getString(cursor.getColumnIndex("chatroom_content"));
                                list.add(content);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        deleteChatrooms(idList);
        return list;
    }

    public void saveChatroom(String id, String time, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("chatroom_id", id);
        contentValues.put("chatroom_validity_time", time);
        contentValues.put("chatroom_content", content);
        String[] args = {
                id
        };
        int num = mDatabaseHelper.getWritableDatabase().update("chatroom", contentValues,
                "chatroom_id = ? ", args);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("chatroom", null, contentValues);
        }
    }

    /**
     * Unlike deleteUsers, an empty list still opens and commits an empty transaction.
     */
    private void deleteChatrooms(ArrayList<String> idList) {
        if (idList == null) {
            return;
        }
        mDatabaseHelper.getWritableDatabase().beginTransaction();
        int size = idList.size();
        for (int i = 0; i < size; i++) {
            deleteChatroom(idList.get(i));
        }
        mDatabaseHelper.getWritableDatabase().setTransactionSuccessful();
        mDatabaseHelper.getWritableDatabase().endTransaction();
    }

    private void deleteChatroom(String id) {
        String[] args = {
                id
        };
        mDatabaseHelper.getWritableDatabase().delete("chatroom",
                "chatroom_id = ? ", args);
    }


    /**
     * Returns words_content from the last row read, or null when the table is empty.
     */
    public String loadSensitiveWords() {
        Cursor cursor = null;

        String content = null;
        cursor = mDatabaseHelper.getReadableDatabase().query(
                "sensitive_words", null, null, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        content = cursor.getString(cursor.getColumnIndex("words_content"));
                    } while (cursor.moveToNext());
                }
            } catch (Exception Ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return content;
    }

    //存储数据库
    public void saveSensitiveWords(String key, String content) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("words_content", content);
        // No where clause, so every row is overwritten; an insert happens only when the table is
        // empty, which keeps a single row after the first save.
        int num = mDatabaseHelper.getWritableDatabase().update("sensitive_words", contentValues, null, null);
        if (num <= 0) {
            mDatabaseHelper.getWritableDatabase().insert("sensitive_words", null, contentValues);
        }
    }
}
