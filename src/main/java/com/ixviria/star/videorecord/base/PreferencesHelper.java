/*
 * Opens the single shared preferences store named public_sp, using whatever mode the caller
 * passes.
 */
package com.ixviria.star.videorecord.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存数据helper
 * 
 */
public class PreferencesHelper {

    public static SharedPreferences getPublicPreferences(Context context, int mode) {
        return context.getSharedPreferences("public_sp", mode);
    }
    
}
