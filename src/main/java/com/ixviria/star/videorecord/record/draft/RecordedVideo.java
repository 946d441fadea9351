package com.ixviria.star.videorecord.record.draft;

/**
 * One saved draft. VideoDraftStore writes most fields to the draft's .ini as JSON. Duration and
 * checked are not stored; duration is read again from the video file on load.
 */
public class RecordedVideo {
	
	private String videoPath;            //视频输出地址
	private String coverPath;            //视频封面输出地址
	private String title;                //视频标题
	private String saveTime;             //录制时间
	private long duration;               //视频持续时间
	private boolean checked = false;     //视频选中
	/**
	 * Default -1. When a draft is saved, this is set to the filter index from RecordManager.
	 */
	private int filterType = -1;         //视频类型
	/**
	 * When a draft is saved, this is set to RecordManager's audio volume, the video's own share.
	 */
	private double volume = 1.0;         //视频音量
	private String musicPath = null;     //音乐地址
	private String sourceVideoPath;      //原视频地址
	private String outputDir;            //视频保存目录
	private String topicInfo;            //Topic信息
	/**
	 * Set to false on load when the video or cover file cannot be found. Such drafts are dropped
	 * and their folder deleted.
	 */
	public boolean valid = true;         //true表示有效 false表示失效
	
	
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public String getCoverPath() {
		return coverPath;
	}
	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSaveTime() {
		return saveTime;
	}
	public void setSaveTime(String saveTime) {
		this.saveTime = saveTime;
	}
	public String getSourceVideoPath() {
		return sourceVideoPath;
	}
	public void setSourceVideoPath(String sourceVideoPath) {
		this.sourceVideoPath = sourceVideoPath;
	}
	public String getOutputDir() {
		return outputDir;
	}
	public void setOutputDir(String outputDir) {
		this.outputDir = outputDir;
	}
	
	public void setTopicInfo(String topicInfo) {
		this.topicInfo = topicInfo;
	}
	public String getTopicInfo() {
		return topicInfo;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public int getFilterType() {
		return filterType;
	}
	public void setFilterType(int filterType) {
		this.filterType = filterType;
	}
	public double getVolume() {
		return volume;
	}
	public void setVolume(double volume) {
		this.volume = volume;
	}
	public String getMusicPath() {
		return musicPath;
	}
	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	
}
