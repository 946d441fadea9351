/*
 * Checks that a directory path exists, optionally creating it along with any missing parents, and
 * reports whether it exists afterwards.
 */
package com.ixviria.star.videorecord.record.localvideo.thumbnail;

import java.io.File;

public class FileUtils {

    public static boolean ensureDirectory(String dirPath, boolean createIfNotExists) {
        File dir = new File(dirPath);
        boolean exists = dir.exists();
        if (!exists) {
            // Without creation this yields false, because exists is false on this branch.
            boolean targetExists = createIfNotExists ? dir.mkdirs() : exists;
            return targetExists;
        } else {
            return true;
        }
    }
}
