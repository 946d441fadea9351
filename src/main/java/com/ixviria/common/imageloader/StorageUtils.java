package com.ixviria.common.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 适配低级手机
 */
public class StorageUtils {

    /**
     * Only applies before Froyo. It sets a process-wide system property, which affects every later
     * HTTP connection.
     */
    public static void disableHttpKeepAlive() {
        if (isBelowFroyo()) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Check if external storage is built-in or removable.
     *
     */
    @SuppressLint("NewApi")
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread this API is missing, so storage is assumed to be removable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Get the external app cache directory.
     *
     */
    @SuppressLint("NewApi")
    public static File getDiskCacheDir(Context context) {
        final File cacheDir;
        // Before Froyo, getExternalCacheDir is unavailable, so the same path is built by hand.
        // getExternalCacheDir may return null when external storage is not mounted.
        if (hasFroyo()) {
            cacheDir = context.getExternalCacheDir();
        } else {
            final String cacheDirPath = "/Android/data/" + context.getPackageName() + "/cache/";
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
        }
        return cacheDir;
    }

    /**
     * Check how much usable space is available at a given path.
     *
     * @param path The path to check
     * @return The space available in bytes
     */
    @SuppressLint("NewApi")
    public static long getUsableSpace(File path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return path.getUsableSpace();
        }
        final StatFs stats = new StatFs(path.getPath());
        // Both values are cast to long before multiplying so large volumes do not overflow int.
        // For example, 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes, which is above
        // Integer.MAX_VALUE.
        return (long) stats.getBlockSize() * (long) stats.getAvailableBlocks();
    }

    public static boolean isBelowFroyo() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }

    /**
     * 大于或等于Froyo
     */
    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }
}
