package com.zalsaza.util;

import android.content.Context;

import java.io.File;

/**
 * The names the filter builder uses for com.zalsaza.utils.FileUtils.
 */
public class FileUtils {
    /** a scratch directory under the SDK's working directory; callers wipe it freely */
    public static String getTempDir(Context context) {
        return com.zalsaza.utils.FileUtils.getWorkDir(context) + File.separator + "temp";
    }

    public static boolean isFileExist(String path) {
        return com.zalsaza.utils.FileUtils.isFileExists(path);
    }

    public static boolean deleteDir(String path) {
        return com.zalsaza.utils.FileUtils.deletePath(path);
    }

    public static boolean createDir(String path) {
        return com.zalsaza.utils.FileUtils.createDir(path);
    }

    public static String getFileExtension(String path) {
        return com.zalsaza.utils.FileUtils.getExtension(path);
    }
}
