/*
 * Opens the app's SharedPreferences files: fixed public and account files, plus per-user files
 * whose names carry the current account's user id from DataManager.
 */
package com.ixviria.star.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.manager.DataManager;

public class PrefsUtil {

    public static SharedPreferences getPublicPreferences(Context context, int mode) {
        return context.getSharedPreferences("public_sp", mode);
    }

    public static SharedPreferences getAccountPreferences(Context context, int mode) {
        return context.getSharedPreferences("account_sp", mode);
    }

    public static SharedPreferences getUserPreferences(Context context, String name, int mode) {
        AccountInfo user = DataManager.getInstance().getAccount();
        // one preferences file per logged-in user
        String spName = user != null ? name + "_" + user.getUserId() : name;
        // For example, name "settings" with user id 42 gives "settings_42". With no account it
        // falls back to plain "settings", so data written while logged out lives in the unsuffixed
        // file.
        return context.getSharedPreferences(spName, mode);
    }
}
