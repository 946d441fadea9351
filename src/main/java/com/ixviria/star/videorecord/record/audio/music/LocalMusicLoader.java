/*
 * Scans the music download directory and builds one MusicInfo for each subdirectory that holds
 * both its own .ini description and its .mp3, then points the entry at those local files. Any
 * folder that is incomplete, or whose description fails to parse, is skipped.
 */
package com.ixviria.star.videorecord.record.audio.music;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.ui.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取已下载的音乐：下载目录下每个 id 目录里的 id.ini，有 id.mp3 时得到一条类型 4 的音乐
 */
public class LocalMusicLoader {

    public List<MusicInfo> load() {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        File[] dirs = new File(VideoPathManager.getInstance().getMusicDownloadDir()).listFiles();
        // listFiles gives null when the directory is missing or is not a directory, which yields
        // an empty list.
        if (dirs == null) {
            return list;
        }
        for (File dir : dirs) {
            // The files are named after their folder: folder 42 gives 42/42.ini, 42/42.mp3 and
            // 42/42.jpg.
            String base = dir.getPath() + File.separator + dir.getName();
            File config = new File(base + ".ini");
            if (!config.isFile() || !new File(base + ".mp3").isFile()) {
                continue;
            }
            MusicInfo music = MusicDownloadTask.fromJson(FileUtils.readFileToString(config.getPath()));
            if (music != null) {
                music.type = 4;
                music.path = base + ".mp3";
                // The cover path is set whether or not the .jpg exists.
                music.coverPath = base + ".jpg";
                music.configPath = config.getPath();
                list.add(music);
            }
        }
        return list;
    }
}
