/*
 * Stores each draft video as its own directory under baseDir, named by the save timestamp and
 * holding the copied .mp4, a .jpg cover and a .ini file of JSON metadata. saveVideo fills the
 * draft from RecordManager, copies the files and writes the ini. scanVideos lists baseDir and
 * turns each directory into a RecordedVideo through readVideo, readIni and fillFromJson, handing
 * entries that yield no draft to deleteRecursivelyOnExit. Deletion removes the whole directory
 * that contains the video file. The load, save and delete entry points do their file work in an
 * AsyncTask and call their listener from onPostExecute, on the main thread.
 */
package com.ixviria.star.videorecord.record.draft;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.ui.FileUtils;
import com.ixviria.star.videorecord.ui.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频草稿文件管理
 */
public class VideoDraftStore {

    /**
     * Paths are built by plain concatenation with this value, so it must end with a separator to
     * give the layout baseDir/<t>/<t>.mp4.
     */
    String baseDir;     //基目录
    
	/**
	 * Drafts found here are brought into baseDir by FileUtils.moveDirectory at the start of each
	 * scan.
	 */
	private String workDir;

	private final String prefName = "video_arafts";
	private final String dataDirName = "arafts_data";
	
	public VideoDraftStore(Context context) {
		workDir = VideoPathManager.getInstance().getArtifactDir();
        baseDir = VideoPathManager.getInstance().getUserDir();
	}

	/**
	 * 获取草稿列表
	 * 
	 * @param context
	 *            Context
	 * @param listener
	 *            OnLoadListener
	 */
	public void loadVideos(final Context context, final OnLoadListener listener) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				return listVideos(context);
			}

			protected void onPostExecute(Object result) {
				ArrayList<RecordedVideo> videos = new ArrayList<RecordedVideo>();
				if (result != null) {
					videos.addAll((ArrayList<RecordedVideo>) result);
				}
				if (listener != null) {
					listener.onLoaded(videos);
				}
			};

		}.execute();
	}

	private ArrayList<RecordedVideo> listVideos(Context context) {
		return scanVideos(null);
	}

	/**
	 * 保存草稿
	 * 
	 * @param context
	 *            Context
	 * @param video
	 *            RecordedVideo
	 * @param listener
	 *            OnSaveListener
	 */
	public void saveVideo(final Context context, final RecordedVideo video,
			final OnSaveListener listener) {
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				boolean success = false;
				// A null video skips all work and reports false.
				if (video != null) {
					//获取录像路径
					video.setSourceVideoPath(RecordManager.getInstance(context).getTempPath());
					//获取滤镜编号
					video.setFilterType(RecordManager.getInstance(context).getFilterIndex());
					//获取录制使用的音乐路径
					video.setMusicPath(RecordManager.getInstance(context).getMusicPath());
					//获取原声音量
					video.setVolume(RecordManager.getInstance(context).getAudioVolume());
				    
					// RecordManager has already been read, so the draft records the temp
					// recording, filter, music and original-audio volume current at save time. One
					// timestamp t names the directory and all three files: t/t.mp4, t/t.jpg and
					// t/t.ini.
					String saveTime = TimeUtils.formatNowForFileName();
					String desMp4 = baseDir + saveTime + File.separator + saveTime + ".mp4";
					String desJpg = baseDir + saveTime + File.separator + saveTime + ".jpg";
					String desIni = baseDir + saveTime + File.separator;
					String fileName = saveTime + ".ini";
					
					// The destination paths are set before toJson runs, so the ini stores where
					// the copies go, not the temp sources.
					video.setVideoPath(desMp4);
					video.setCoverPath(desJpg);
					video.setSaveTime(saveTime);
					
					File sourceVideo = new File(video.getSourceVideoPath());
					File desVideo = new File(desMp4);
					boolean moveVideoSuc = FileUtils.copyFile(sourceVideo, desVideo, true);
					
					// The cover is copied from the path held in outputDir.
					File sourceCover = new File(video.getOutputDir());
					File desCover = new File(desJpg);
					boolean moveCoverSuc = FileUtils.copyFile(sourceCover, desCover, true);
					
					boolean appendSuc = false;
					try {
						// A JSONException is caught and leaves appendSuc false; success needs both
						// copies and the ini write.
						appendSuc = FileUtils.appendToFile(
								toJson(video).toString(), desIni,
								fileName);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					success = moveVideoSuc && moveCoverSuc
							&& appendSuc;
				}
				return success;
			}

			protected void onPostExecute(Object result) {
				listener.onSaved((Boolean) result);
			}

		}.execute();
	}

	/**
	 * 删除草稿箱的内容
	 * 
	 * @param context
	 *            Context
	 * @param video
	 *            RecordedVideo
	 * @param listener
	 *            OnDeleteListener
	 */
	public void deleteVideo(final Context context, final RecordedVideo video,
			final OnDeleteListener listener) {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
				getVideos(context);
				// Deleting the video's parent removes the whole draft directory, cover and ini
				// included; if the video file is missing, the directory stays and true is still
				// reported.
				File f = new File(video.getVideoPath());
				if (f.exists()) {
					FileUtils.deleteRecursively(f.getParentFile());
				}
				return true;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					listener.onDeleted((Boolean) result);
				}
			}
		}.execute();
	}
	
	/**
	 * 删除选中的草稿
	 * @param context
	 * @param list
	 * @param listener
	 */
	public void deleteVideos(Context context, final List<RecordedVideo> list,
			final OnDeleteListener listener) {
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				// Each draft is handled as in deleteVideo; the list is read on the background
				// thread, so the caller should not change it meanwhile.
				for (RecordedVideo v : list) {
					File f = new File(v.getVideoPath());
					if (f.exists()) {
						FileUtils.deleteRecursively(f.getParentFile());
					}
				}
				return true;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (listener != null) {
					listener.onDeleted((Boolean) result);
				}
			}
		}.execute();
	}

	/**
	 * 获取存储的草稿的内容
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<RecordedVideo> getVideos(Context context) {
		// Runs the scan synchronously on the caller's thread, unlike loadVideos.
		return scanVideos(null);
	}

	/**
	 * 获取当前视频的草稿的内容
	 * 
	 * @param entry
	 * @return
	 */
	private RecordedVideo readVideo(File entry) {
		RecordedVideo data = null;
		// Only a directory yields a draft: a plain file gives no listFiles result, so info stays
		// null. The first .ini that reads as valid wins and stops the loop; if none does, null is
		// returned and scanVideos discards the entry.
		if (entry.exists()) {
			File[] entries = entry.listFiles();
			data = new RecordedVideo();
			RecordedVideo info = null;
			boolean ok = false;
			for (int i = 0; entries != null && i < entries.length; i++) {
				File e = entries[i];
				if (e.isFile() && e.getName().endsWith(".ini")) {
					ok = readIni(e, data);
				}
				if (ok) {
					info = data;
					break;
				}
			}
			return info;
		}
		return data;
	}

	/**
	 * 读取到保存的视频中所有的信息
	 * 
	 * @param ini
	 * @param data
	 * @return
	 */
	private boolean readIni(File ini, RecordedVideo data) {
		boolean ok = false;
		if (ini.getName().endsWith(".ini")) {
			try {
				// Any JSON, IO or runtime failure, such as a missing key or an unparsable
				// duration, is caught and leaves ok false, so one bad draft does not stop the
				// scan.
				String rawJson = FileUtils.readFileToString(ini.getPath());
				JSONObject object = new JSONObject(rawJson);
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				try {
					data = fillFromJson(retriever, object, data);
				} finally {
					retriever.release();
				}
				ok = data.valid;
			} catch (JSONException | java.io.IOException | RuntimeException e) {
				e.printStackTrace();
			}
		}
		return ok;
	}

	/**
	 * 将属性转换为Json文件
	 * 
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	private static JSONObject toJson(RecordedVideo data) throws JSONException {
		String video_path = data.getVideoPath();
		String cover_path = data.getCoverPath();
		String title = data.getTitle();
		String topicInfo = data.getTopicInfo();
		String time = data.getSaveTime();
		int filter_type = data.getFilterType();
		String music_path = data.getMusicPath();
		double video_volume = data.getVolume();
		JSONObject handle = new JSONObject();
		// Null strings are written as the literal "null", which fillFromJson maps back to null, so
		// a title that really is "null" reads back as null.
		handle.put("video_path", (video_path == null ? "null" : video_path));
		handle.put("cover_path", (cover_path == null ? "null" : cover_path));
		handle.put("title", (title == null ? "null" : title));
		handle.put("saveTime", (time == null ? "null" : time));
		handle.put("topicInfo", (topicInfo == null ? "null" : topicInfo));
		handle.put("filter_type", filter_type);
		handle.put("music_path", (music_path == null ? "null" : music_path));
		handle.put("video_volume", video_volume);
		return handle;
	}

	// 解析并扫描外部存储卡上是否有视频记录
	public ArrayList<RecordedVideo> scanVideos(String prefKey) {
		ArrayList<RecordedVideo> videos = new ArrayList<RecordedVideo>();
		// Runs before listing, so anything moved from workDir is scanned in this same pass.
		FileUtils.moveDirectory(workDir, baseDir);
		File dir = new File(baseDir);
		if (dir.exists()) {
			File[] entries = dir.listFiles();
			if (entries == null) {
				return videos;
			}
			for (int i = 0; i < entries.length; ++i) {
				File entry = entries[i];
				RecordedVideo video = readVideo(entry);
				if (video != null) {
					videos.add(video);
				} else {
					// Entries that yield no draft, including stray files, are handed to
					// deleteRecursivelyOnExit.
					FileUtils.deleteRecursivelyOnExit(entry);
				}
			}
		}
		return videos;
	}

	/**
	 * 设置属性
	 * @param retriever
	 * @param handle
	 * @param data
	 * @return
	 * @throws JSONException
	 */
	private RecordedVideo fillFromJson(MediaMetadataRetriever retriever,
			JSONObject handle, RecordedVideo data)
			throws JSONException {
		// 获取json对象中存储的数据，无则表示为null
		String str_video_path = handle.getString("video_path");
		// getString, getInt and getDouble throw when a key is missing, so an ini lacking any of
		// these eight keys fails as a whole.
		String str_cover_path = handle.getString("cover_path");
		String str_title = handle.getString("title");
		String str_time = handle.getString("saveTime");
		String str_topicInfo = handle.getString("topicInfo");
		int int_filter_type = handle.getInt("filter_type");
		String str_music_path = handle.getString("music_path");
		double double_video_volume = handle.getDouble("video_volume");
		
		//设置每个属性
		data.setVideoPath(str_video_path.equals("null") ? null : str_video_path);
		data.setCoverPath(str_cover_path.equals("null") ? null : str_cover_path);
		data.setTitle(str_title.equals("null") ? null : str_title);
		data.setSaveTime(str_time.equals("null") ? null : str_time);
		data.setTopicInfo(str_topicInfo.equals("null") ? null : str_topicInfo);
		data.setFilterType(int_filter_type);
		data.setMusicPath(str_music_path.equals("null") ? null : str_music_path);
		data.setVolume(double_video_volume);
		
		//修复文件地址 -> 视频文件
		String videoPath = data.getVideoPath();
		if (videoPath != null) {
			File video = new File(videoPath);
			String videoName = video.getName();
			// If the stored path is gone, the file name is looked up under baseDir plus saveTime,
			// which finds drafts whose base directory has moved: a stored /old/t/t.mp4 becomes
			// baseDir + t/t.mp4.
			String newVideoPath = baseDir + str_time + File.separator + videoName;
			File newVideo = new File(newVideoPath);
			if(video.exists()) {
				retriever.setDataSource(videoPath);
				// The duration comes from the file's metadata in milliseconds; a null value makes
				// Long.parseLong throw, which readIni treats as a failed read.
				String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				data.setDuration(Long.parseLong(s));
				data.setVideoPath(videoPath);
			}else if(newVideo.exists()){
				retriever.setDataSource(newVideoPath);
				String s = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				data.setDuration(Long.parseLong(s));
				data.setVideoPath(newVideoPath);
			}else {
				// Without a reachable video the draft is marked invalid, and readIni reports it as
				// unreadable.
				data.valid = false;
			}
		} else {
			data.valid = false;
		}
		

		//修复文件地址 -> 封面图片
		String coverPath = data.getCoverPath();
		// The cover goes through the same two-place lookup; a missing cover also invalidates the
		// draft, so a draft needs both files to be listed.
		if (coverPath != null) {
			File cover = new File(coverPath);
			String coverName = cover.getName();
			String newCoverPath = baseDir + str_time + File.separator + coverName;
			File newCover = new File(newCoverPath);
			if(cover.exists()) {
				data.setCoverPath(coverPath);
			}else if(newCover.exists()) {
				data.setCoverPath(newCoverPath);
			}else {
				data.valid = false;
			}
		} else {
			data.valid = false;
		}
		
		return data;
	}
}
