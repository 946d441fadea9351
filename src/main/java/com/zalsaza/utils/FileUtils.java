/*
 * Static helpers over string paths: checking, naming, creating, copying and deleting files, plus
 * an audio probe and a rounding helper. Path checks run through checkPath, isValidPath and
 * isFileExists, so the writers make the parent directory before opening the file and return false
 * on a bad path instead of throwing. IO errors are printed and turned into false, and the class
 * holds no state beyond its two extension lists.
 */
package com.zalsaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File helpers of the media SDK. The util and common packages name some of these under other
 * names and hand on to them.
 */
public class FileUtils {
    /**
     * The entries are lowercase and lookups lowercase the extension first, so MP4 and mp4 both
     * match.
     */
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mov", "3gp", "m4v", "ts", "mkv", "flv", "avi");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp");

    /** the SDK's working directory under the app's files directory, made when missing */
    public static String getWorkDir(Context context) {
        // The mkdirs result is ignored, so the returned path may name a directory that could not
        // be made.
        File dir = new File(context.getFilesDir(), "zalsaza");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** a scratch directory under the SDK's working directory; callers wipe it freely */
    public static String getTempDir(Context context) {
        // Only builds the path; the call makes the work directory but not the temp directory
        // itself.
        return getWorkDir(context) + File.separator + "temp";
    }

    /** whether the media file holds an audio track, as the platform's retriever reports it */
    public static boolean hasAudioStream(String path) {
        if (!isFileExists(path)) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws on an unreadable or unsupported file, and that lands in the
            // catch as no audio.
            retriever.setDataSource(path);
            // Only the exact string yes counts as having audio.
            return "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
        } catch (RuntimeException e) {
            return false;
        } finally {
            // release runs on every path, and its own failures are swallowed so they cannot
            // replace the result.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** a non-blank path */
    public static boolean checkPath(String path) {
        return path != null && path.trim().length() > 0;
    }

    /** a non-blank path whose parent directory exists or could be made */
    public static boolean isValidPath(String path) {
        if (!checkPath(path)) {
            return false;
        }
        File parent = new File(path).getAbsoluteFile().getParentFile();
        // Checking a path also creates missing parent directories through mkdirs. A path with no
        // parent once made absolute, such as the root, fails.
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    public static boolean isFileExists(String path) {
        // isFile is false for a directory, so a directory path does not count as existing.
        return checkPath(path) && new File(path).isFile();
    }

    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        // A dot before the last separator belongs to a directory: /a.b/c gives an empty string,
        // while /a/c.MP4 gives MP4 with its case kept. A trailing dot also gives an empty string.
        return dot < 0 || dot < path.lastIndexOf(File.separatorChar) ? "" : path.substring(dot + 1);
    }

    public static boolean checkVideoFile(String path) {
        // A null path gives an empty extension, which is in neither list.
        return VIDEO_EXTENSIONS.contains(getExtension(path).toLowerCase(Locale.US));
    }

    public static boolean isImageFormat(String extension) {
        return extension != null && IMAGE_EXTENSIONS.contains(extension.toLowerCase(Locale.US));
    }

    public static boolean isImageFile(String path) {
        return isImageFormat(getExtension(path));
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // Also returns true when the directory already existed.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** deletes a plain file; directories are left */
    public static boolean deleteFile(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() && file.delete();
    }

    /** deletes a file, or a directory with everything in it */
    public static boolean deletePath(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, so the recursion stops there. A child that
        // fails to delete is passed over, and only the result for the top path is returned.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** removes an old file at path and makes its parent directory */
    public static void prepareFile(String path) {
        // Neither return value is checked, so a file that could not be deleted stays in place.
        deleteFile(path);
        isValidPath(path);
    }

    public static boolean writeFile(String path, String content) {
        if (!isValidPath(path)) {
            return false;
        }
        try {
            // FileOutputStream truncates an existing file, so the content replaces the old content
            // rather than appending to it.
            OutputStream out = new FileOutputStream(path);
            try {
                // The text is always encoded as UTF-8, whatever the platform default is.
                out.write(content.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        if (!isFileExists(from) || !isValidPath(to)) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 8 KB chunks; read returns -1 only at end of stream.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** hands the image file on under the new name for ffmpeg's image2 input, which reads it by content */
    public static boolean convertImage(String from, String to) {
        return copyFile(from, to);
    }

    public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path, int quality) {
        if (bitmap == null || !isValidPath(path)) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                // Returns compress's own result, which is false when the bitmap could not be
                // encoded; the stream is closed either way.
                return bitmap.compress(format, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** rounds to the given number of decimals, e.g. 0.46 to one decimal gives 0.5 */
    public static double round(double value, int decimals) {
        // Math.round takes halves toward positive infinity: round(2.25, 1) scales to 22.5, rounds
        // to 23 and gives 2.3, while round(-2.25, 1) gives -22 and so -2.2.
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }
}
