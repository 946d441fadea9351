/*
 * Downloads a remote music item into its own folder under the music download directory and reports
 * progress and outcome to a DownloadCallback. start stores the item and callback, then executes
 * the task. doInBackground acts only on type-5 items: it wipes the folder, fetches the audio with
 * progress, writes the metadata as JSON to a .ini file, and fetches the cover without progress
 * when one is given. The result is a new type-4 MusicInfo pointing at the local files, or null
 * when the item is not type 5 or the audio download fails. toJson and fromJson convert the
 * metadata to and from that stored JSON.
 */
package com.ixviria.star.videorecord.record.audio.music;

import android.os.AsyncTask;

import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.ui.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicDownloadTask extends AsyncTask {

    private MusicInfo item;
    private DownloadCallback callback;

    /**
     * Each task object can be started only once, because AsyncTask.execute cannot run twice.
     */
    public void start(MusicInfo item, DownloadCallback callback) {
        this.item = item;
        this.callback = callback;
        execute();
    }

    /**
     * 下载文件
     * 
     * @param showProgress
     *            是否发布下载进度
     * @return 下载是否成功
     */
    @SuppressWarnings("resource")
    private boolean downloadFile(String url, String dir, String name,
            boolean showProgress) {
        // 创建本地文件
        FileUtils.createFile(dir, name);
        // Any exception, such as a timeout or an unreachable URL, is logged and makes the method
        // return false.
        try {
            URL urlObj = new URL(url);
            URLConnection conn = urlObj.openConnection();
            // Both the connect and the read wait up to 10 seconds before throwing.
            conn.setConnectTimeout(10000); // 10s
            conn.setReadTimeout(10000); // 10s
            final int totalSize = conn.getContentLength();
            InputStream is = conn.getInputStream(); // 获取文件流
            byte[] arr = new byte[1024];
            int cursor = 0;
            int downloaded = 0;
            // The file path is dir plus name with no separator added, so dir must end with one, as
            // the dir built in doInBackground does.
            OutputStream os = new FileOutputStream(dir + name);

            while ((cursor = is.read(arr)) != -1) {
                downloaded += cursor;
                if (showProgress) {
                    // Progress is the fraction read so far; for example, after 1024 of 4096 bytes
                    // it publishes 0.25, which onProgressUpdate forwards on the UI thread.
                    publishProgress((float) downloaded / totalSize);
                }
                os.write(arr, 0, cursor);
            }
            os.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        MusicInfo result = null;
        // 类型为5时下载
        if (item.type == 5) {
            int id = item.id;
            String now = item.updateTime;
            String url = item.path;
            String dir = VideoPathManager.getInstance().getMusicDownloadDir()
                    + id + File.separator;
            String musicName = id + ".mp3";
            String picName = id + ".jpg";
            String configName = id + ".ini";
            // Clears any earlier download for this id so old files do not mix with the new ones.
            FileUtils.deleteRecursively(new File(dir));
            boolean musicResult = downloadFile(item.path, dir, musicName, true);
            if (musicResult) {
                String json = toJson(item);
                // The config file is written only after the audio download succeeds.
                FileUtils.appendToFile(json, dir, configName);
                result = new MusicInfo();
                result.type = 4;
                // coverPath is set even when no cover is downloaded.
                result.coverPath = dir + picName;
                result.path = dir + musicName;
                result.configPath = dir + configName;
                result.id = item.id;
                result.name = item.name;
                result.updateTime = now;
                result.style = item.style;
                result.styleName = item.styleName;
                if (item.coverPath != null) {
                    // Whether the cover download succeeds is ignored; the result is returned
                    // either way.
                    downloadFile(item.coverPath, dir, picName, false);
                }
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        float percent = (Float) values[0];
        if (callback != null) {
            callback.onProgress(percent);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * 将给定的音乐文件信息转换为json字符串
     */
    public static String toJson(MusicInfo music) {
        String jsonStoreString = null;
        try {
            int id = music.id;
            String name = music.name;
            int style = music.style;
            String styleName = music.styleName;
            String updateTime = music.updateTime;
            JSONObject object = new JSONObject();
            object.put("id", id);
            // Null strings are stored as the text "null" so fromJson can turn them back into null;
            // a name that really is "null" also comes back as null.
            object.put("name", name == null ? "null" : name);
            object.put("style", style);
            object.put("styleName", styleName == null ? "null" : styleName);
            object.put("updateTime", updateTime == null ? "null" : updateTime);
            jsonStoreString = object.toString();
        } catch (JSONException ex) {
            ex.printStackTrace();
            jsonStoreString = null;
        }
        return jsonStoreString;
    }

    /**
     * 将音乐文件的json字符串转换为音乐文件信息
     */
    public static MusicInfo fromJson(String jsonStoreString) {
        MusicInfo music = null;
        try {
            // Any parse error or missing key is logged and leaves the result null. Only id, name,
            // style, styleName and updateTime are restored, not the paths or the type.
            JSONObject jsonObject = new JSONObject(jsonStoreString);
            int id = jsonObject.getInt("id");
            String name = jsonObject.getString("name");
            int style = jsonObject.getInt("style");
            String styleName = jsonObject.getString("styleName");
            String updateTime = jsonObject.getString("updateTime");
            music = new MusicInfo();
            music.id = id;
            music.name = name.equals("null") ? null : name;
            music.style = style;
            music.styleName = styleName.equals("null") ? null : styleName;
            music.updateTime = updateTime.equals("null") ? null : updateTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return music;
    }
}
