/*
 * Lists saved video drafts, plays a tapped draft in an overlay preview, opens a draft in the video
 * editor, and deletes drafts one at a time by long press or several at once through an edit mode.
 * Drafts come from the draft store through the onLoaded callback, which installs the list adapter;
 * loading runs in onCreate and again on every restart. Opening a draft stores its topic and title
 * in fields, and a receiver registered in onCreate and unregistered in onDestroy later passes the
 * editor's result broadcast, with those fields, to the publish screen. The preview's MediaPlayer
 * is created for each playback and released by stopPlayback, which also hides the overlay.
 */
package com.ixviria.star.ui.arafts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.component.DialogBuilder;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.videorecord.common.BaseActivity;
import com.ixviria.star.videorecord.record.draft.ItemClickListener;
import com.ixviria.star.videorecord.record.draft.OnDeleteListener;
import com.ixviria.star.videorecord.record.draft.OnLoadListener;
import com.ixviria.star.videorecord.record.draft.RecordListAdapter;
import com.ixviria.star.videorecord.record.draft.RecordedVideo;
import com.ixviria.star.videorecord.record.draft.VideoDraftStore;
import com.ixviria.star.videorecord.record.videoedit.VideoEditActivity;
import com.ixviria.star.videorecord.ui.UiUtils;
import com.zalsaza.mediarecord2.MediaProbe;
import com.zalsaza.mediarecord2.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoAraftsActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemClickListener, OnLoadListener {
	ListView listView;
	/**
	 * Replaced in each playVideo call and released in stopPlayback, but the field is not cleared
	 * on release, so onPause checks that the preview is visible before touching it.
	 */
	MediaPlayer mediaPlayer;
	private SurfaceView videoView;
	private View previewLayout;
	private View playButton;
	private View editButton;
	private View cancelButton;
	private View deleteButton;
	private BroadcastReceiver resultReceiver;
	/**
	 * Passed to the editor as "result_action" and used as the receiver's filter, so a broadcast
	 * with this action carries the edited result back to this screen.
	 */
	final String resultAction = "action.kyh.RECORD_RESULT_ACTION_FROM_ARAFTS";
	private VideoDraftStore recordManager;
	/**
	 * Both are set from the draft last opened in onItemClick and read when the result broadcast
	 * arrives; they stay null until a draft has been opened.
	 */
	TopicInfo topicInfo;
	String topicTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_arafts_layout);
		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionTitleBar.setBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionTitleBar.setTitleText(R.string.send_oppus_arafts);
		listView = (ListView) findViewById(R.id.arafts_list);
		recordManager = new VideoDraftStore(this);
		// This activity is passed as both the context and the OnLoadListener, so the loaded drafts
		// arrive in onLoaded.
		recordManager.loadVideos(this, this);
		registerResultReceiver(this);

		playButton = findViewById(R.id.play);
		previewLayout = findViewById(R.id.video_preview_layout);
		// The overlay's touch listener stops playback on any touch down it receives and consumes
		// every event, so the list beneath gets no touches while the preview shows.
		previewLayout.setOnTouchListener(this);
		videoView = (SurfaceView) findViewById(R.id.video_view);
		videoView.setOnClickListener(this);
		editButton = findViewById(R.id.edit);
		editButton.setOnClickListener(this);
		cancelButton = findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		deleteButton = findViewById(R.id.delete);
		deleteButton.setOnClickListener(this);
		// Delete starts disabled and is enabled only once edit mode has at least one checked item.
		deleteButton.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reuses the surface tap toggle while the preview player is playing, so it is paused;
		// failures are caught so the pause is not interrupted.
		if (previewLayout.getVisibility() == View.VISIBLE) {
			try {
				if (mediaPlayer.isPlaying()) {
					onClick(videoView);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterResultReceiver(this);
	}

	/**
	 * 数据加载完成实现的回调接口
	 */
	@Override
	public void onLoaded(ArrayList<RecordedVideo> videos) {
		// A fresh adapter is built on every load but installed only when the branches below allow
		// it; for example, in edit mode with 5 drafts, a reload that returns 5 drafts throws the
		// new adapter away.
		RecordListAdapter adapter = new RecordListAdapter(videos, this);
		adapter.setItemClickListener(this);
		RecordListAdapter currentAdapter = ((RecordListAdapter) listView.getAdapter());
		if (currentAdapter != null) {
			// In edit mode the adapter is replaced only when the count changes, so a reload with the
			// same count keeps the current adapter with its edit mode and checked items.
			if (currentAdapter.getCount() != videos.size() || !currentAdapter.isEditMode()) {
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				listView.setOnItemLongClickListener(this);
			}
		} else {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);
		}
	}

	@Override
	public void onItemSelected(RecordedVideo video) {
		playVideo(video.getVideoPath());
	}

	private void registerResultReceiver(final Context context) {
		resultReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context receiverContext, Intent intent) {
				if (intent.getAction().equals(resultAction)) {
					// Uses the context captured at registration, which is this activity, and the
					// topic and title of the draft that was sent to the editor.
					TopicNavigator.startSendOpusWithTitle(context, topicInfo, intent, topicTitle);
				}
			}
		};

		IntentFilter filter = new IntentFilter(resultAction);
		// From API 33 the receiver is registered with an explicit export flag;
		// RECEIVER_NOT_EXPORTED keeps it from receiving broadcasts sent by other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(resultReceiver, filter);
		}
	}

	public void unregisterResultReceiver(Context context) {
		// unregisterReceiver throws if the receiver is not registered, so the exception is caught
		// to keep onDestroy from failing.
		try {
			if (null != resultReceiver) {
				context.unregisterReceiver(resultReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading on return makes changes made while this screen was stopped appear; onLoaded
		// keeps an edit-mode adapter when the count is unchanged.
		recordManager.loadVideos(this, this);
	}

	/**
	 * 编辑模式下切换选择，否则打开视频编辑
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		RecordListAdapter adapter = (RecordListAdapter) listView.getAdapter();
		if (adapter.isEditMode()) {
			// 切换选择状态
			adapter.toggleChecked(view, position);
			// The delete button follows the checked count: from one checked item up it is enabled
			// with the pressed icon and red text; at zero it is disabled with the normal icon and
			// the other text color.
			if (adapter.getCheckedCount() > 0) {
				deleteButton.setEnabled(true);
				deleteButton.findViewById(R.id.delete_image).setBackgroundResource(R.drawable.video_arafts_delete_p);
				((TextView) deleteButton.findViewById(R.id.delete_text)).setTextColor(getResources().getColor(
						R.color.video_record_red2));
			} else {
				deleteButton.setEnabled(false);
				deleteButton.findViewById(R.id.delete_image).setBackgroundResource(R.drawable.video_arafts_delete_n);
				((TextView) deleteButton.findViewById(R.id.delete_text)).setTextColor(getResources().getColor(
						R.color.video_record_color3));
			}

		} else {// 普通点击 编辑视频
			RecordedVideo video = (RecordedVideo) adapter.getItem(position);
			// Topic and title are stored before the editor starts, because the receiver reads them
			// when the result comes back; the extras hand over path, volume, filter and music so
			// the editor starts with the draft's settings.
			topicInfo = TopicInfo.fromJson(video.getTopicInfo(), TopicInfo.class);
			topicTitle = video.getTitle();
			Intent intent = new Intent(this, VideoEditActivity.class);
			intent.putExtra("video_path", video.getVideoPath());
			intent.putExtra("result_action", resultAction);
			intent.putExtra("video_volume", video.getVolume());
			intent.putExtra("filter", video.getFilterType());
			intent.putExtra("music", video.getMusicPath());
			startActivity(intent);
		}

	}

	/**
	 * 删除一个视频片段
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
		// Asks for confirmation, then deletes through a new draft store; the row is removed only
		// when the store reports success. Returning true consumes the long press so onItemClick
		// does not also run.
		DialogBuilder db = new DialogBuilder(this);
		db.setMessage("确定删除");
		db.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		db.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				final RecordListAdapter adapter = (RecordListAdapter) listView.getAdapter();

				final RecordedVideo video = (RecordedVideo) adapter.getItem(position);

				new VideoDraftStore(VideoAraftsActivity.this).deleteVideo(VideoAraftsActivity.this, video,
						new OnDeleteListener() {

							@Override
							public void onDeleted(boolean result) {
								if (result) {
									adapter.removeItem(video);
									// Setting the same adapter again makes the list rebuild its
									// rows after the removal.
									listView.setAdapter(adapter);
								}
							}
						});

			}
		});
		db.create().show();

		return true;
	}

	/**
	 * 播放视频
	 */
	public void playVideo(String path) {
		// The probe reads the clip's size and rotation and is released before playback starts; a
		// null result means nothing is shown or played.
		MediaProbe probe = new MediaProbe(null);

		MediaInfo mediaParams = probe.getMediaInfo(path);

		probe.release();
		if (null != mediaParams) {
			double d = 90D;
			int width, height;
			// 旋转 0 或 180 度时宽高不变，否则交换
			if (mediaParams.rotation / d % 2D == 0.0D) {
				width = mediaParams.width;
				height = mediaParams.height;
			} else {
				height = mediaParams.width;
				width = mediaParams.height;
			}

			// The surface is sized before the overlay is shown, so it appears with the clip's
			// proportions.
			resizePreview(width, height);
			previewLayout.setVisibility(View.VISIBLE);

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDisplay(videoView.getHolder());

			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.start();
				
				// start is called again 100 ms later on a Handler tied to the calling thread's
				// looper; its exceptions are caught, for example when the player has been released
				// by then.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						try {
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, 100);
			
			} catch (Exception e) {
				e.printStackTrace();
				// If setting the source or preparing fails, the player is released and the overlay
				// hidden, so no half-open preview is left.
				stopPlayback();
			}
		}

	}

	private void resizePreview(int width, int height) {
		videoView = (SurfaceView) findViewById(R.id.video_view);
		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		// Landscape clips fill the screen width and scale the height: 1280x720 on a
		// 1080-pixel-wide screen gives 1080x607. Portrait and square clips take the screen width
		// as their height and scale the width, so 720x1280 gives 607x1080.
		if (width > height) {
			int maxWidth = UiUtils.getScreenWidth(this);
			layoutParams.width = maxWidth;
			layoutParams.height = (int) ((float) (height * maxWidth) / (float) width);

		} else {
			int videoHeight = UiUtils.getScreenWidth(this);
			layoutParams.width = (int) ((float) (width * videoHeight) / (float) height);
			layoutParams.height = videoHeight;
		}
		videoView.setLayoutParams(layoutParams);
	}

	public void stopPlayback() {
		try {
			if (null != mediaPlayer) {
				// isPlaying throws on a player that was already released, and that exception is
				// caught; the overlay is hidden in every case.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		previewLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.video_view) {
			// A tap on the surface toggles pause and resume, and the play icon shows only while
			// paused.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setVisibility(View.VISIBLE);
			} else {
				mediaPlayer.start();
				playButton.setVisibility(View.INVISIBLE);
			}

		} else if (id == R.id.edit) {
			RecordListAdapter adapter = (RecordListAdapter) listView.getAdapter();
			// Edit mode opens only when at least one draft is listed; the delete bar then slides
			// up from its own height over 250 ms.
			if (adapter != null && adapter.getCount() > 0) {
				editButton.setVisibility(View.INVISIBLE);
				cancelButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				// 动画
				Animation translateAnim = new TranslateAnimation(0, 0, deleteButton.getHeight(), 0);
				translateAnim.setDuration(250);
				translateAnim.setInterpolator(new DecelerateInterpolator(1));
				deleteButton.startAnimation(translateAnim);
				adapter.setEditMode(true);
				listView.invalidateViews();
			} else {
				Toast.makeText(this, R.string.video_arafts_edit_error, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.cancel) {
			exitEditMode();
		} else if (id == R.id.delete) {
			// The checked list is captured when the dialog is built, and the same list goes to the
			// store and, on success, to the adapter; the message shows how many will be deleted.
			final List<RecordedVideo> list = ((RecordListAdapter) listView.getAdapter()).getCheckedItems();
			DialogBuilder db = new DialogBuilder(this);
			db.setMessage("删除" + list.size()+ "个视频");
			db.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			db.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					final RecordListAdapter adapter = (RecordListAdapter) listView.getAdapter();
					new VideoDraftStore(VideoAraftsActivity.this).deleteVideos(VideoAraftsActivity.this, list,
							new OnDeleteListener() {

								@Override
								public void onDeleted(boolean result) {
									if (result) {
										adapter.removeItems(list);
										// Leaving edit mode after a successful delete also redraws
										// the list, which drops the removed rows.
										exitEditMode();
									}
								}
							});

				}
			});
			db.create().show();

		}
	}

	/**
	 * Reverses edit mode: Edit comes back, Cancel and Delete are hidden, the delete bar slides
	 * down by its own height, and the adapter leaves edit mode before the rows are redrawn.
	 */
	final void exitEditMode() {
		editButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		deleteButton.setVisibility(View.INVISIBLE);
		// 动画
		Animation translateAnim = new TranslateAnimation(0, 0, 0, deleteButton.getHeight());
		translateAnim.setDuration(250);
		translateAnim.setInterpolator(new DecelerateInterpolator(1));
		deleteButton.startAnimation(translateAnim);
		((RecordListAdapter) listView.getAdapter()).setEditMode(false);
		listView.invalidateViews();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every event on the overlay, not only the touch down that stops
		// playback.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			stopPlayback();
		}

		return true;
	}

	@Override
	public void onBackPressed() {
		// While the preview shows, Back only closes it; a second Back leaves the screen.
		if (previewLayout.getVisibility() == View.VISIBLE) {
			stopPlayback();
		} else {
			super.onBackPressed();
		}
	}
}
