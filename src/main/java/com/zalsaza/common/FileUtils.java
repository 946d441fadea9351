package com.zalsaza.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;

/**
 * The names the exporter uses for com.zalsaza.utils.FileUtils, and the audio stream check.
 */
public class FileUtils {
    public static String getRootDir(Context context) {
        return com.zalsaza.utils.FileUtils.getWorkDir(context);
    }

    public static boolean fileExists(String path) {
        return com.zalsaza.utils.FileUtils.isFileExists(path);
    }

    public static boolean isValidPath(String path) {
        return com.zalsaza.utils.FileUtils.isValidPath(path);
    }

    public static boolean createDir(String path) {
        return com.zalsaza.utils.FileUtils.createDir(path);
    }

    public static boolean deleteFolder(String path) {
        return com.zalsaza.utils.FileUtils.deletePath(path);
    }

    public static void prepareFile(String path) {
        com.zalsaza.utils.FileUtils.prepareFile(path);
    }

    /** whether the media file holds an audio track, as the platform's retriever reports it */
    public static boolean hasAudioStream(String path) {
        if (!fileExists(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
