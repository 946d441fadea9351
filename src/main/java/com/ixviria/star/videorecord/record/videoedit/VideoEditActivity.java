/*
 * Edits a recorded video before export. It reads the video path, filter, music and volume from the
 * launching intent into RecordManager and hands the video view to VideoEditController and
 * VideoPlayerController. A filter tab and a music tab send filter picks, music picks and slider
 * changes to the controller. Tapping next calls exportVideo and shows a loading indicator. When
 * the controller calls loadVideo with a path, a cover is extracted and a broadcast is sent to the
 * action held in VideoPathManager.basePath. Music lists come in through onResult, which routes
 * each list by the type of loader that produced it.
 */
package com.ixviria.star.videorecord.record.videoedit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixviria.star.videorecord.DrawableIds;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.LayoutIds;
import com.ixviria.star.videorecord.StringIds;
import com.ixviria.star.videorecord.base.ResultCallback;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.common.RecordManager;
import com.ixviria.star.videorecord.common.VideoPathManager;
import com.ixviria.star.videorecord.record.audio.music.AudioItem;
import com.ixviria.star.videorecord.record.audio.music.AudioLoader;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;
import com.ixviria.star.videorecord.record.audio.music.MusicListAdapter;
import com.ixviria.star.videorecord.record.audio.music.MusicListProvider;
import com.ixviria.star.videorecord.record.audio.music.MusicSelectListener;
import com.ixviria.star.videorecord.record.videocover.CoverCallback;
import com.ixviria.star.videorecord.record.videocover.CoverExtractor;
import com.ixviria.star.videorecord.record.videocut.SurfaceReadyListener;
import com.ixviria.star.videorecord.record.videocut.VideoPlayerController;
import com.ixviria.star.videorecord.record.videoedit.ui.FilterItem;
import com.ixviria.star.videorecord.record.videoedit.ui.FilterRadioGroup;
import com.ixviria.star.videorecord.record.videoedit.ui.FilterTabView;
import com.ixviria.star.videorecord.record.videoedit.ui.OnSelectedListener;
import com.ixviria.star.videorecord.record.videoedit.ui.VideoMusicContentView;
import com.ixviria.star.videorecord.ui.UiUtils;
import com.zalsaza.utils.FileUtils;
import com.zalsaza.player.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoEditActivity extends BaseActivity implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, ResultCallback,
		MusicSelectListener, SurfaceReadyListener, VideoEditListener,
		OnSelectedListener {

	/**
	 * Receives the video, filter index, volumes and music and runs the export; it is also the
	 * video view's media player listener.
	 */
	private VideoEditController exporter;
	private VideoPlayerController playbackController;
	private VideoView videoView2;
	private FilterTabView filterTab;
	private View filterContent;
	private FilterRadioGroup filterGroup;
	/**
	 * Read together with filterIconIds at each index in initFilters; both lists hold 19 entries
	 * and must stay the same length.
	 */
	private List<String> filterNames = new ArrayList<String>(Arrays.asList(
			"空滤镜", "美白", "黑白", "复古", "哥特", "锐化", "淡雅", "酒红", "清宁", "浪漫", "光晕",
			"蓝调", "梦幻", "夜色", "磨皮", "美化", "美化2", "日系", "午后"));
	private List<Integer> filterIconIds = new ArrayList<Integer>(Arrays.asList(
			DrawableIds.video_filter0, DrawableIds.video_filter1,
			DrawableIds.video_filter2, DrawableIds.video_filter3,
			DrawableIds.video_filter4, DrawableIds.video_filter5,
			DrawableIds.video_filter6, DrawableIds.video_filter7,
			DrawableIds.video_filter8, DrawableIds.video_filter9,
			DrawableIds.video_filter10, DrawableIds.video_filter11,
			DrawableIds.video_filter12, DrawableIds.video_filter13,
			DrawableIds.video_filter14, DrawableIds.video_filter15,
			DrawableIds.video_filter16, DrawableIds.video_filter17,
			DrawableIds.video_filter18));
	private AudioLoader onlineMusicLoader;
	private MusicListProvider localMusicLoader;
	private VideoMusicContentView musicContent;
	private View audioContent;
	private SeekBar audioBar;
	private View playButton;
	private String videoPath2;
	/**
	 * Holds exporter.isPortrait(), which initViews passes on as filterGroup.showWhitening.
	 */
	private boolean hasOriginalAudio;
	private View nextButton;
	private View closeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.video_edit_layout);
		TextView tv = (TextView) findViewById(IdRes.activity_title);
		tv.setText(StringIds.video_record_edit);
		// Must run before initViews, which reads the filter index and audio volume back from
		// RecordManager.
		readIntent(getIntent());
		String audioPath = FileUtils.getWorkDir(this) + File.separator + "audio.mp3";
		videoView2 = (VideoView) findViewById(IdRes.video_view);
		exporter = new VideoEditController(this, videoView2);
		exporter.loadVideo(videoPath2);
		hasOriginalAudio = exporter.isPortrait();
		exporter.setListener(this);
		videoView2.setMediaPlayerListener(exporter);
		videoView2.setOnClickListener(this);
		playbackController = new VideoPlayerController(videoView2);
		playbackController.setReplay(true);
		// onSurfaceReady answers the ready callback by calling videoView2.a().
		playbackController.setReadyListener(this);
		initViews();
		// Registered here and removed again in onDestroy.
		VideoPathManager.getInstance().addActivity(this);
	}

	private void readIntent(Intent intent) {
		String path = intent.getStringExtra("video_path");
		videoPath2 = path;
		// Without a path the activity finishes, and the remaining extras are never stored.
		if (videoPath2 == null) {
			finish();
			return;
		}
		
		String action = getIntent().getStringExtra("result_action");
		// An optional result_action replaces the broadcast action that loadVideo uses later.
		if (action != null) {
			VideoPathManager.basePath = action;
		}
		double volume = intent.getDoubleExtra("video_volume", 1.0);
		// The default of -1 means the no-filter entry.
		int filterIndex = intent.getIntExtra("filter", -1);
		String videoPath = intent.getStringExtra("music");
		RecordManager.getInstance(this).setTempPath(path);
		RecordManager.getInstance(this).setFilterIndex(filterIndex);
		RecordManager.getInstance(this).setMusicPath(videoPath);
		RecordManager.getInstance(this).setAudioVolume(volume);
		// The audio balance is 1 - volume, the music share; the slider shows the volume, the
		// video's own share. Example: volume 0.3 gives balance 0.7, and the slider starts at 30.
		RecordManager.getInstance(this).setAudioBalance(1 - volume);
		
	}

	private void initViews() {
		filterTab = (FilterTabView) findViewById(IdRes.filter_tab);
		filterTab.setSelectedListener(this);
		playButton = findViewById(IdRes.play);
		filterContent = findViewById(IdRes.filter_content);
		filterGroup = (FilterRadioGroup) findViewById(IdRes.filter_group);
		filterGroup.totalWidth = UiUtils.getScreenWidth(this);
		filterGroup.showWhitening = hasOriginalAudio;
		filterGroup.setSelectedListener(this);
		musicContent = (VideoMusicContentView) findViewById(IdRes.music_content);
		nextButton = findViewById(IdRes.next);
		nextButton.setOnClickListener(this);
		closeButton = findViewById(IdRes.close);
		closeButton.setOnClickListener(this);
		audioContent = findViewById(IdRes.audio_content);
		audioBar = (SeekBar) findViewById(IdRes.audio_bar);
		audioBar.setOnSeekBarChangeListener(this);
		// Slider progress is the video's own share in percent (0 to 100).
		audioBar.setProgress((int) (100 * RecordManager.getInstance(this)
				.getAudioVolume()));
		initFilters();
		initMusic();
	}

	private void initFilters() {
		List<FilterItem> items = new ArrayList<FilterItem>();
		for (int i = 0; i < filterNames.size(); i++) {
			String filterName = filterNames.get(i);
			int filterId = filterIconIds.get(i);
			FilterItem item = new FilterItem();
			item.icon = getResources().getDrawable(filterId);
			item.title = filterName;
			items.add(item);
		}
		filterGroup.setAdapter(items);
		int filterIndex = RecordManager.getInstance(this).getFilterIndex();
		// Shifted by one because entry 0 is the no-filter item, so -1 selects entry 0 and index 2
		// selects entry 3.
		filterGroup.setSeletor(filterIndex + 1);
	}

	private void initMusic() {
		// onActivityResult calls this again, which builds a fresh provider each time.
		localMusicLoader = new MusicListProvider(this);
		localMusicLoader.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Play button visibility tracks the paused state: pausePlayback shows it and
		// resumePlayback hides it.
		if (playButton.getVisibility() == View.VISIBLE) {
			exporter.onSurfaceReady();
			playButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// hideLoading runs only when playback was not paused.
		if (playButton.getVisibility() != View.VISIBLE) {
			exporter.hideLoading();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Mirrors onPause: postStart runs only while the play button is hidden.
		if (playButton.getVisibility() != View.VISIBLE) {
			exporter.postStart();
		}
	}

	@Override
	protected void onDestroy() {
		// The controller is released and nulled, and the activity is unregistered, before
		// super.onDestroy.
		exporter.release();
		exporter = null;
		VideoPathManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	@Override
	public void onSelected(ViewGroup group, View view) {
		if (group == filterTab) {
			int id = view.getId();
			if (id == IdRes.video_filter) {
				// The filter tab hides both the music list and the volume panel; the music tab
				// shows them.
				filterContent.setVisibility(View.VISIBLE);
				musicContent.setVisibility(View.INVISIBLE);
				audioContent.setVisibility(View.INVISIBLE);
			} else if (id == IdRes.video_music) {
				filterContent.setVisibility(View.INVISIBLE);
				musicContent.setVisibility(View.VISIBLE);
				audioContent.setVisibility(View.VISIBLE);
			}
		} else if (group == filterGroup) {
			// the first child is the "no filter" entry
			int index = group.indexOfChild(view);
			// Example: child 3 sets filter index 2, and child 0 sets -1.
			exporter.setFilterIndex(index - 1);
			resumePlayback();
		}
	}

	@Override
	public void onSurfaceReady() {
		videoView2.a();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.video_view) {
			// When d() returns true the video pauses; otherwise it resumes.
			if (videoView2.d()) {
				pausePlayback();
			} else {
				resumePlayback();
			}
		} else if (id == IdRes.next) {
			// The same b() call that pausePlayback makes runs before the export; loadVideo hides
			// the loading indicator again.
			videoView2.b();
			exporter.exportVideo();
			showLoading();
		} else if (id == IdRes.close) {
			finish();
		}
	}

	private void pausePlayback() {
		videoView2.b();
		playButton.setVisibility(View.VISIBLE);
	}

	private void resumePlayback() {
		videoView2.a();
		playButton.setVisibility(View.INVISIBLE);
	}

	private void showOnlineMusic(List<MusicInfo> musics) {
		List<MusicInfo> rec = new ArrayList<MusicInfo>();
		for (MusicInfo info : musics) {
			// Every entry is marked type 2; only entries with a path can be marked selected, but
			// all entries are listed.
			info.type = 2;
			if (info.path == null) {
				continue;
			}

			// The entry matching RecordManager's music path is shown as selected.
			if (info.path.equals(RecordManager.getInstance(this)
					.getMusicPath())) {
				info.selected = true;
			}
		}
		rec.addAll(musics);
		// trailing entry that opens the music download screen
		MusicInfo down = new MusicInfo();
		// With type 0, onMusicSelected opens the download screen.
		down.type = 0;
		rec.add(down);
		MusicListAdapter adapter = new MusicListAdapter(this, rec);
		adapter.setListener(this);
		musicContent.setHotAdapter(adapter);

		// The same list feeds an AudioLoader; onResult routes its result to showLocalMusic.
		onlineMusicLoader = new AudioLoader(this, musics);
		onlineMusicLoader.startLoad(this);
	}

	@Override
	public void onResult(List list, Object loader) {
		if (loader instanceof AudioLoader) {
			showLocalMusic(list);
		} else if (loader instanceof MusicListProvider) {
			showOnlineMusic(list);
		}
	}

	private void showLocalMusic(List<AudioItem> list) {
		List<MusicInfo> rec = new ArrayList<MusicInfo>();
		for (AudioItem item : list) {
			MusicInfo info = new MusicInfo();
			// Entries with a null path are still added but are never selected.
			info.type = 3;
			info.name = item.title;
			info.path = item.path;
			info.duration = item.duration;
			info.durationText = item.durationText;
			rec.add(info);
			if (info.path == null) {
				continue;
			}

			if (info.path.equals(RecordManager.getInstance(this)
					.getMusicPath())) {
				info.selected = true;
			}
		}

		MusicListAdapter adapter = new MusicListAdapter(this, rec);
		adapter.setListener(this);
		musicContent.setLocalAdapter(adapter);

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Video and music weights always sum to 1; the slider is the video's own share. Example:
		// progress 30 gives the video 0.3 and music 0.7.
		float musicWeight = progress / 100f;
		float videoWeight = (100 - progress) / 100f;
		// progress / 100 is passed first and the remainder second, so progress 30 passes 0.3 and
		// 0.7.
		exporter.setVolumes(musicWeight, videoWeight);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void loadVideo(final String path) {
		hideLoading();
		int[] screenSize = VideoPathManager.getInstance().getScreenSize();
		int width = screenSize[0];
		int height = screenSize[1];
		// Crops the cover to the screen size and captures it at position 0.
		CoverExtractor extractor = new CoverExtractor(path);
		extractor.setCropSize(width, height);
		extractor.setCallback(new CoverCallback() {
			@Override
			public void onCoverReady(String coverPath) {
				// No cover means no broadcast. The intent is limited to this package and carries
				// the cover as thumb and the path as video.
				if (coverPath != null) {
					Intent i = new Intent(VideoPathManager.basePath);
					i.setPackage(VideoEditActivity.this.getPackageName());
					i.putExtra("thumb", coverPath);
					i.putExtra("video", path);
					VideoEditActivity.this.sendBroadcast(i);
				}
			}
		});
		extractor.captureCover(0);

	}

	@Override
	public void onVolumeChanged(float depth) {
		// Forwards the controller's value to the loading indicator's progress.
		setLoadingProgress(depth);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the download entry in onMusicSelected uses request code 0.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					final MusicInfo musicInfo = (MusicInfo) data
							.getSerializableExtra("music_info");
					initMusic();
					Handler handler = new Handler();
					// Zero-delay posting runs applyMusic after the current message on this
					// thread's looper, once the list has been reloaded.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							applyMusic(musicInfo);
						}
					}, 0);
				}
			} else if (resultCode == 2) {
				// Result code 2 only reloads the list; other codes, or a null data intent, do
				// nothing.
				initMusic();
			}
		}
	}

	@Override
	public void onMusicSelected(MusicInfo info) {
		// Type 0 is the download entry, and types 2 and 3 apply music; any other type is ignored.
		if (info.type == 0) {
			Intent i = new Intent("com.ixviria.star.ui.downloadmusic.MusicDownActivity");
			startActivityForResult(i, 0);
		} else if (info.type == 2) {
			applyMusic(info);
		} else if (info.type == 3) {
			applyMusic(info);
		}
	}

	private void applyMusic(MusicInfo info) {
		int progress = audioBar.getProgress();
		// A full slider resets to 50, so setMusic gets 0.5 and 0.5; progress 30 passes 0.3 and
		// 0.7.
		if (progress == 100) {
			progress = 50;
			audioBar.setProgress(progress);
		}
		float musicWeight = progress / 100f;
		float videoWeight = (100 - progress) / 100f;
		exporter.setMusic(info.path, musicWeight, videoWeight);
	}

}
