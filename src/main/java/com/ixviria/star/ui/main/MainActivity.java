/*
 * Runs the app's main screen: a ViewPager of four tab fragments kept in step with a bottom
 * FragmentMenuBar, an add-menu overlay and a drawer menu. onCreate builds the pager and its
 * listeners, starts session checks, IM login and background daily tasks, and routes any
 * notification passed in the launch intent. A broadcast receiver registered in onCreate and
 * removed in onDestroy turns recording results into send-opus screens. Web pages reach native
 * actions through handleAppFunction, which answers the JS bridge with a JSON code, and the shared
 * topic field carries the chosen topic from there to the receiver. The class also shows the daily
 * sign-in red packet dialog and version-update prompts, and handles the double-press exit.
 */
package com.ixviria.star.ui.main;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.encoder.core.EncoderConfig;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ixviria.common.activity.BaseFragment;
import com.ixviria.common.activity.BaseFragmentActivity;
import com.ixviria.common.activity.StatusBarTintManager;
import com.ixviria.common.animation.Rotate3dAnimation;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.AppFunInfo;
import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.bean.NotificationInfo;
import com.ixviria.star.data.bean.StringUtil;
import com.ixviria.star.data.bean.TaskInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.im.IMManager;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.tasks.DailyTasks;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.addmenu.SendTopicActivity;
import com.ixviria.star.ui.message.MessageActivity;
import com.ixviria.star.ui.message.MessageGroupActivity;
import com.ixviria.star.ui.qupai.codes.RequestCodes;
import com.ixviria.star.ui.settings.JSWebViewActivity;
import com.ixviria.star.ui.settings.SettingsActivity;
import com.ixviria.star.ui.settings.VersionUpdateActivity;
import com.ixviria.star.ui.task.SignActivity;
import com.ixviria.star.ui.theme.ThemeFindFragment;
import com.ixviria.star.ui.wallet.WalletActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements OnMenuClickListener, OnCancelClickListener,
	OnDrawerMenuClickedListener {

	/**
	 * Most recently created main screen. onCreate finishes any earlier one, and onDestroy clears
	 * the field only if it still points at this activity, so a newer instance is not lost.
	 */
	public static MainActivity instance;
	/**
	 * Tab fragments in pager order; a list index equals both the pager position and the menu bar
	 * position, and currentPage indexes into this list.
	 */
	ArrayList<BaseFragment> fragments;
	ViewPager viewPager;
	FragmentMenuBar menuBar;
	private FragmentPagerAdapter pagerAdapter;
	private AddMenu addMenu;

	private BroadcastReceiver actionReceiver;
	/**
	 * Action broadcast for a recording started from the add menu; the receiver passes it to
	 * startSendOpus with no topic.
	 */
	final String recordResultAction = "action.kyh.RECORD_RESULT_ACTION_FROM_MAIIN";
	/**
	 * Action broadcast for a recording started by handleAppFunction; the receiver passes the
	 * shared topic field along with it.
	 */
	final String recordResultFunctionAction = "action.kyh.RECORD_RESULT_ACTION_FROM_MAIIN_FUNCTION";
	/**
	 * Pager position whose fragment is shown; written in onPageScrolled and read by onResume and
	 * onPause.
	 */
	int currentPage = 0;

	int stateIdle = 0;
	private int stateOne = 1;
	private int stateTwo = 2;
	/**
	 * The add button and back handling act only while menuState equals stateIdle.
	 */
	int menuState = stateIdle;
	/**
	 * Set when an add-menu item is clicked and cleared when the menu is shown; onStop uses it to
	 * hide the menu without animation once the launched screen covers this one.
	 */
	private boolean menuPending = false;

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS with OR or AND-NOT on the window flags; onCreate
	 * calls it only on API 19 and up.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishing the previous instance keeps a single main screen alive when the activity is
		// launched again.
		if (instance != null) {
			instance.finish();
			instance = null;
		}
		instance = this;
		setContentView(R.layout.activity_main);

		// With a translucent status bar the content draws under it, so status_bg gets top padding
		// equal to the status bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentStatus(true);
			findViewById(R.id.status_bg).setPadding(0, getStatusBarHeight(), 0, 0);
		}

		// create our manager instance after the content view is set
		StatusBarTintManager tintManager = new StatusBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(0xffffff);

		if (Build.VERSION.SDK_INT >= 19) {
			// 这里重新设置内容的padding
			setContentPadding(0, getStatusBarHeight(), 0, tintManager.getConfig().getNavigationBarHeight());
		}

		fragments = new ArrayList<BaseFragment>();
		fragments.add(new SquareFragment());
		fragments.add(new ThemeFindFragment());
		fragments.add(new ThemeFragment());
		fragments.add(new PersonFragment());

		viewPager = (ViewPager) findViewById(R.id.fragment_container);
		// An offscreen limit equal to the fragment count keeps all four pages attached, so
		// switching tabs does not recreate them.
		viewPager.setOffscreenPageLimit(fragments.size());

		pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int arg0) {
				// The list holds BaseFragment, so the item is cast to Fragment for the adapter.
				return (Fragment) fragments.get(arg0);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the menu bar highlight in step with swipes as well as taps.
				menuBar.setSelectedPos(arg0);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// onPageScrolled also fires during drags; as soon as the reported position differs
				// from currentPage, the old fragment is hidden and the new one shown before
				// currentPage moves.
				if (currentPage != position) {
					fragments.get(currentPage).hide();
					fragments.get(position).show();
					currentPage = position;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		menuBar = (FragmentMenuBar) findViewById(R.id.fragment_menubar);
		menuBar.setMenuBarListener(new FragmentMenuBarListener() {

			@Override
			public void onTabChanged(int previousTab, int currentTab) {
				// Tab taps drive the pager with a smooth scroll, and the page listener then
				// updates the bar and fragment visibility.
				viewPager.setCurrentItem(currentTab, true);
			}

			@Override
			public void onAddClicked() {
				// The add menu opens, and the click is tracked, only while the menu state is idle.
				if (menuState == stateIdle) {
					TopicNavigator.trackVisit(MainActivity.this, "click_add_menu");
					showAddMenu(true);
				}
			}
		});
		addMenu = (AddMenu) findViewById(R.id.fragment_menubar_addmenu);
		addMenu.setMenuClickListener(this);
		addMenu.setCancelClickListener(this);
		((DrawerMenu) findViewById(R.id.start_drawer_menu)).setOnDrawerMenuClickedListener(this);

		DataManager.getInstance().getUserManager().scheduleSessionCheck();
		DataManager.getInstance().getUserManager().checkDbFresh();
		// Only signed-in users get the delayed task, posted 2000 ms later with this activity as
		// both arguments.
		if (!DataManager.getInstance().getUserManager().isGuest()) {
			// 延迟
			ThreadUtil.postToMainDelayed(new WeakContextTask(this, this), 2000);
		}

		// The "notify" extra carries notification JSON; it is parsed into NotificationInfo and
		// routed at once.
		final String res = getIntent().getStringExtra("notify");
		if (res != null) {

			handleNotification(NotificationInfo.fromJson(res, NotificationInfo.class));
		}

		if (getIntent().getBooleanExtra("login", false)) {
			TopicNavigator.trackVisit(this, "login");
		}

		// A true "session" extra triggers an immediate session check.
		final boolean sessionEnabled = getIntent().getBooleanExtra("session", false);
		if (sessionEnabled) {
			DataManager.getInstance().getUserManager().checkSession(0, null);
		}

		// IM login runs only for non-guest accounts whose user info is loaded, using the account's
		// IM credentials and nickname.
		if (!DataManager.getInstance().getUserManager().isGuest()) {
			final AccountInfo user = DataManager.getInstance().getAccount();
			if (user.getUserInfo() != null) {
				IMManager.getInstance().loginOnce(user.getImUserId(), user.getImPassword(),
					user.getUserInfo().getNickName());
			}
		}

		// The receiver must be registered before any recording flow can broadcast its result back
		// here.
		registerActionReceiver(this);

		// 启动后台任务
		ThreadUtil.executeAsync(new Runnable() {

			@Override
			public void run() {
				// Runs on a background thread, off the main thread.
				DailyTasks.runTasks(MainActivity.this);
			}
		});
	}

	/**
	 * Shows the unread dot in the menu bar when the unread count is above zero and hides it
	 * otherwise; INVISIBLE keeps its layout space. onResume calls it so the dot reflects messages
	 * read in other screens.
	 */
	public void updateMessageTip() {
		View v = menuBar.findViewById(R.id.user_message_tip);
		if (v != null) {
			int number = DataManager.getInstance().getMessageManager().getUnreadCount();
			if (number <= 0) {
				v.setVisibility(View.INVISIBLE);
			} else {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterActionReceiver(this);
		// Clears the static reference only if no newer instance has replaced it.
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void onDrawerItemClicked(final int itemId) {
		// Runs 200 ms later on the main thread; guests get the login screen instead of any item,
		// and ids not listed below are ignored.
		ThreadUtil.postToMainDelayed(new Runnable() {

			@Override
			public void run() {
				if (DataManager.getInstance().getUserManager().isGuest()) {
					SessionHandler.startLoginActivity(MainActivity.this);
					return;
				}
				switch (itemId) {
					case R.id.user_avatar: {
						Navigator.openUserDetail(MainActivity.this, DataManager.getInstance().getUserRepository()
							.getUserId());
					}
						break;
					case R.id.user_message: {
						startActivity(new Intent(MainActivity.this, MessageGroupActivity.class));
					}
						break;

					case R.id.user_wallet: {
						startActivity(new Intent(MainActivity.this, WalletActivity.class));
					}
						break;

					case R.id.user_task: {
						startActivity(new Intent(MainActivity.this, SignActivity.class));
					}
						break;

					case R.id.user_settings: {
						startActivity(new Intent(MainActivity.this, SettingsActivity.class));
					}
						break;
				}
			}
		}, 200);

	}

	/**
	 * Compares the saved "sign_date" with today's yyyy-MM-dd date. Only on a different day does it
	 * ask the server for login task info, and it shows the red packet dialog when the reward is
	 * not yet gained. The fallback string differs from today, so a first run always queries.
	 */
	final void checkPush(Context context) {
		SharedPreferences sp = PrefsUtil.getUserPreferences(this, "common_sp", Context.MODE_PRIVATE);
		String lastDate = sp.getString("sign_date", "1995-01-01");
		String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		if (!lastDate.equals(currentDate)) {
			DataManager.getInstance().getUserManager().getLoginTaskInfo(0, new ResponseCallback() {

				@Override
				public void onSuccess(ParseResult result) {
					TaskInfo taskInfo = (TaskInfo) result.getData();
					if (!taskInfo.isGainStatus()) {
						// 显示今日签到
						showRedPacketDialog(taskInfo);
					}
				}

				@Override
				public void onError(ParseResult result) {
				}
			}, false);
		}
	}

	/**
	 * Builds a dialog whose width equals the intrinsic width of the hb_bg drawable. Tapping the
	 * packet claims the reward through addLoginTask and flips the view into its opened state with
	 * a spin.
	 */
	private void showRedPacketDialog(final TaskInfo info) {
		View rootView = getLayoutInflater().inflate(R.layout.dialog_hb, null);
		final Dialog dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setContentView(rootView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = getResources().getDrawable(R.drawable.hb_bg).getIntrinsicWidth(); // 宽度
		dialogWindow.setAttributes(lp);

		try {
			// A failing show is swallowed, so the method still wires up the listeners.
			dialog.show();
		} catch (Exception e) {
		}

		rootView.findViewById(R.id.hb_del).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		final TextView hbView = (TextView) rootView.findViewById(R.id.hb);
		final TextView hbTipView = (TextView) rootView.findViewById(R.id.hb_tip);
		hbView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Clearing the listener first makes the claim one-shot, so a second tap cannot
				// send another addLoginTask.
				hbView.setOnClickListener(null);
				// 直接领取
				DataManager.getInstance().getUserManager().addLoginTask(0, new ResponseCallback() {

					@Override
					public void onSuccess(ParseResult result) {
						// On success the reward is added to the cached account balance and saved,
						// and sign_date is set to today so checkPush skips the dialog until the
						// next day; commit writes synchronously.
						DataManager.getInstance().getAccount()
							.setRmb(DataManager.getInstance().getAccount().getRmb() + info.getRewardRmb());
						DataManager.getInstance().saveAccount();

						// 更新SP
						SharedPreferences sp = PrefsUtil.getUserPreferences(MainActivity.this, "common_sp",
							Context.MODE_PRIVATE);
						String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
							.currentTimeMillis()));
						sp.edit().putString("sign_date", currentDate).commit();
					}

					@Override
					public void onError(ParseResult result) {
					}
				}, info.getToken());

				// 显示红包金额
				hbView.setText(MoneyFormatter.formatCents(info.getRewardRmb()) + getString(R.string.pay_unit));
				hbView.setBackgroundResource(R.drawable.hb_bg3);
				hbTipView.setText(R.string.sign_hb_tip_2);

				// 设置透明动画
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				// 创建3D旋转动画
				Rotate3dAnimation animation = new Rotate3dAnimation(0, 720, v.getWidth() / 2, v.getHeight() / 2, 0,
					true);
				// 创建动画集
				AnimationSet set = new AnimationSet(true);
				// 动画集添加子动画
				set.addAnimation(alpha);
				set.addAnimation(animation);
				// 设置动画执行时间
				set.setDuration(500);
				set.setFillAfter(true);
				v.startAnimation(set);
			}
		});
	}

	@Override
	public void onMenuClicked(int menu) {
		// Marks menuPending so onStop hides the menu once the next screen covers this one. Guests
		// are sent to login instead. The left item starts recording with recordResultAction so the
		// result returns by broadcast; the right item opens SendTopicActivity.
		this.menuPending = true;
		if (menu == R.id.leftMenu) {
			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(this);
				return;
			}
			TopicNavigator.trackVisit(this, "click_photograph_video");
			TopicNavigator.startRecord(this, recordResultAction, null);
		} else if (menu == R.id.rightMenu) {
			if (DataManager.getInstance().getUserManager().isGuest()) {
				SessionHandler.startLoginActivity(this);
				return;
			}

			TopicNavigator.trackVisit(this, "click_offer_a_reward");
			startActivity(new Intent(this, SendTopicActivity.class));
		}

	}

	@Override
	public void onCancel() {
		// Cancel hides the menu at once, without the collapse animation.
		hideAddMenu(false);
	}

	/**
	 * Looks up the platform dimen "status_bar_height" and returns 0 when the resource is not
	 * found.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current fragment's onResumed is posted 50 ms later rather than called inline.
		ThreadUtil.postToMainDelayed(new Runnable() {

			@Override
			public void run() {
				fragments.get(currentPage).onResumed();
			}
		}, 50);
		updateMessageTip();
		DataManager.getInstance().clearAllPages();

		AppVersionInfo latestVersionInfo = DataManager.getInstance().getConfigManager().getVersionInfo();
		if (latestVersionInfo != null && latestVersionInfo.hasNew()) {
			// Update type 2 opens the update screen on every resume; other types are throttled
			// below.
			if (2 == latestVersionInfo.getUpdateType()) {
				// 强制提示
				String versionStr = latestVersionInfo.toJson();
				Intent intent = new Intent(this, VersionUpdateActivity.class);
				intent.putExtra("version", versionStr);
				startActivity(intent);
			} else {
				SharedPreferences sp = PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE);
				long currentTime = System.currentTimeMillis();
				// For other types the prompt appears only if the per-version "_tip" flag is true
				// (default true) and more than 24 hours (86,400,000 ms) have passed since the
				// saved "_tip_time". The time is saved before launching; for example, a prompt
				// shown 10 hours ago is skipped.
				long updateTime = sp.getLong(latestVersionInfo.getVersionName() + "_tip_time", 0L);
				if (sp.getBoolean(latestVersionInfo.getVersionName() + "_tip", true)
					&& (currentTime - updateTime) > (24 * 3600 * 1000L)) {
					sp.edit().putLong(latestVersionInfo.getVersionName() + "_tip_time", currentTime).commit();
					// 非强制提示
					String versionStr = latestVersionInfo.toJson();
					Intent intent = new Intent(this, VersionUpdateActivity.class);
					intent.putExtra("version", versionStr);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The current fragment is hidden and any playing media paused whenever the screen leaves
		// the foreground.
		fragments.get(currentPage).hide();
		// 停止播放
		SingleMediaPlayer3.pauseCurrent();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the add menu without animation only after a menu item has launched another screen.
		if (this.menuPending) {
			this.menuPending = false;
			hideAddMenu(false);
		}
	}

	/**
	 * Clears menuPending; the expand animation runs only when anim is true, and visibility is set
	 * either way.
	 */
	public void showAddMenu(boolean anim) {
		this.menuPending = false;
		if (anim) {
			addMenu.expand();
		}
		if (addMenu.getVisibility() != View.VISIBLE) {
			addMenu.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An animated hide leaves visibility to AddMenu's collapse; a plain hide sets INVISIBLE
	 * directly.
	 */
	public void hideAddMenu(boolean anim) {
		if (anim) {
			addMenu.collapse();
		} else {
			if (addMenu.getVisibility() != View.INVISIBLE) {
				addMenu.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the drawer first, then the add menu, then counts toward exit; with the
		// drawer closed and the menu state not idle, back does nothing.
		if (isDrawerOpen()) {
			closeDrawer();
		} else if (menuState == stateIdle) {
			if (addMenu.getVisibility() == View.VISIBLE) {
				hideAddMenu(true);
			} else {
				handleExitPress();
			}
		}
	}

	private void handleRecordResult(Intent data) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for RequestCodes.requestCode are handled; a cancel shows a toast.
		if (requestCode == RequestCodes.requestCode) {
			if (resultCode == RESULT_OK) {
				handleRecordResult(data);
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "取消拍摄", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Guests are sent to login and the callback is not invoked. actType 0 follows a user, 1
	 * shares, 2 praises an opus, 3 cancels praise, 4 records for a topic and 5 comments. Server
	 * outcomes reach the web page as code 1 on success and 0 on error, and unknown types get -1.
	 */
	public void handleAppFunction(AppFunInfo appFunInfo, final CallBackFunction callBack) {
		if (DataManager.getInstance().getUserManager().isGuest()) {
			SessionHandler.startLoginActivity(this);
			return;
		}
		switch (appFunInfo.getActType()) {
			case 0: {
				int userId = appFunInfo.getUserId();
				DataManager.getInstance().getUserRepository()
					.followUser(4, new ResponseCallback() {

						@Override
						public void onSuccess(ParseResult result) {
							Toast.makeText(MainActivity.this, R.string.follow_sucess, Toast.LENGTH_SHORT).show();
							sendJsResult(callBack, 1);
						}

						@Override
						public void onError(ParseResult result) {
							sendJsResult(callBack, 0);
						}
					}, userId);
				break;
			}
			case 1: {
				String title = appFunInfo.getTitle();
				String content = appFunInfo.getContent();
				String pcUrl = appFunInfo.getUrl();
				String shareImg = appFunInfo.getImageUrl();
				ShareHelper.shareContent(this, title, shareImg, pcUrl, content);
				break;
			}
			case 2: {
				long opusId = appFunInfo.getOpusId();
				DataManager.getInstance().getOpusListManager().praiseOpus(0, new ResponseCallback() {

					@Override
					public void onSuccess(ParseResult result) {
						Toast.makeText(MainActivity.this, R.string.praise_sucess, Toast.LENGTH_SHORT).show();
						sendJsResult(callBack, 1);
					}

					@Override
					public void onError(ParseResult result) {
						sendJsResult(callBack, 0);
					}
				}, opusId);
				break;
			}
			case 3: {
				long opusId = appFunInfo.getOpusId();
				DataManager.getInstance().getOpusListManager()
					.cancelPraiseOpus(1, new ResponseCallback() {

						@Override
						public void onSuccess(ParseResult result) {
							Toast.makeText(MainActivity.this, R.string.cancle_praise_sucess, Toast.LENGTH_SHORT)
								.show();
							sendJsResult(callBack, 1);
						}

						@Override
						public void onError(ParseResult result) {
							sendJsResult(callBack, 0);
						}
					}, opusId);
				break;
			}
			case 4: {
				final long topicId = appFunInfo.getTopicId();
				// The topic is kept in a field so the receiver can attach it when
				// recordResultFunctionAction arrives; if it is not cached, it is loaded first and
				// recording starts from the success callback.
				topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
				if (topic == null) {
					DataManager.getInstance().getTopicRepository().loadTopicInfo(0, new ResponseCallback() {

						@Override
						public void onSuccess(ParseResult result) {
							topic = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
							sendJsResult(callBack, 1);
							TopicNavigator.startRecord(MainActivity.this, recordResultFunctionAction, topic);
						}

						@Override
						public void onError(ParseResult result) {
							sendJsResult(callBack, 0);
						}
					}, topicId);

				} else {
					TopicNavigator.startRecord(this, recordResultFunctionAction, topic);
				}
				sendJsResult(callBack, -1);
				break;
			}
			case 5: {
				long opusId = appFunInfo.getOpusId();
				String content = appFunInfo.getCommentText();
				long replyId = appFunInfo.getParentCommentId();
				UserInfo toUserInfo = new UserInfo();
				toUserInfo.setUserId(appFunInfo.getParentCommentUserId());
				DataManager.getInstance().getOpusListManager()
					.commentOpus(0, new ResponseCallback() {

						@Override
						public void onSuccess(ParseResult result) {
							Toast.makeText(MainActivity.this, R.string.comment_sucess, Toast.LENGTH_SHORT).show();
							sendJsResult(callBack, 1);
						}

						@Override
						public void onError(ParseResult result) {
							sendJsResult(callBack, 0);
						}
					}, opusId, content, toUserInfo, replyId);
				break;
			}
			default: {
				sendJsResult(callBack, -1);
				break;
			}
		}
	}

	/**
	 * Wraps the result as {"code": n} and passes the JSON string to the bridge callback, which
	 * must be non-null.
	 */
	private void sendJsResult(CallBackFunction callBack, int result) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callBack.onCallBack(json.toString());
	}

	/**
	 * Maps a notification's actType to a screen; unknown types are ignored, and type 3 does
	 * nothing when the url is null.
	 */
	public void handleNotification(NotificationInfo notifyInfo) {
		switch (notifyInfo.getActType()) {
			case 3: {
				String url = notifyInfo.getUrl();
				if (url != null) {
					Intent intent = new Intent(this, JSWebViewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
				break;
			case 6:
				openUserProfile(notifyInfo.getUserId());
				break;
			case 4:
				openTopic(notifyInfo.getTopicId());
				break;
			case 2:
				openMessageActivity(notifyInfo.getMsgType());
				break;
			case 9:
				String topicName = notifyInfo.getTopicName();
				// The topic name is cleaned through StringUtil before the chat room opens.
				topicName = StringUtil.cleanStartEndNoUserData(topicName);
				openTopicByName(notifyInfo.getTopicId(), topicName);
				break;
			case 5:
				openOpus(notifyInfo.getOpusId(), notifyInfo.getTopicId());
				break;
		}
	}

	private void openMessageActivity(int messageType) {
		Intent intent = new Intent(this, MessageActivity.class);
		intent.putExtra("type", messageType);
		startActivity(intent);
	}

	private void openOpus(long opusId, long topicId) {
		Navigator.loadTopicAndOpen(this, opusId, topicId, false, true);
	}

	private void openTopic(long topicId) {
		Navigator.openTopicDetail(MainActivity.this, topicId);
	}

	private void openUserProfile(int userId) {
		Navigator.openUserDetail(this, userId);
	}

	private void openTopicByName(long topicId, String topicName) {
		Navigator.openChatRoom(this, topicId, topicName);
	}

	/**
	 * Time of the last counted back press, for the double-press exit.
	 */
	private long lastExitPressTime;
	private int exitPressCount;

	/**
	 * Exit needs two presses within 1000 ms. Presses at 0 and 800 ms exit; presses at 0 and 1500
	 * ms show the tip again and restart the window from the second press.
	 */
	public void handleExitPress() {
		if (exitPressCount == 0) {
			lastExitPressTime = System.currentTimeMillis();
			exitPressCount = 1;
			Toast.makeText(this, R.string.app_quit_tip, Toast.LENGTH_SHORT).show();
		} else {
			if (System.currentTimeMillis() - lastExitPressTime < 1000) {
				exitApp();
			} else {
				lastExitPressTime = System.currentTimeMillis();
				exitPressCount = 1;
				Toast.makeText(this, R.string.app_quit_tip, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Finishes through the base back handling, clears the video cache, releases the encoder and
	 * stops ShareSDK, then System.exit(0) ends the process.
	 */
	private void exitApp() {
		super.onBackPressed();
		VideoPathManager.getInstance().clearCache();
		EncoderConfig.release(MainActivity.this);
		ShareSDK.stopSDK(MainActivity.this);
		System.exit(0);
	}

	/**
	 * Registers on the given context one receiver for both record-result actions, each routed to
	 * startSendOpus.
	 */
	private void registerActionReceiver(final Context context) {
		actionReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals(recordResultAction)) {
					TopicNavigator.startSendOpus(MainActivity.this, null, intent);
				} else if (action.equals(recordResultFunctionAction)) {
					// 应用方法直接录制
					TopicNavigator.startSendOpus(MainActivity.this, topic, intent);
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(recordResultAction);
		intentFilter.addAction(recordResultFunctionAction);
		context.registerReceiver(actionReceiver, intentFilter);
	}

	/**
	 * Exceptions, such as those for a receiver that is not registered, are printed rather than
	 * thrown.
	 */
	public void unregisterActionReceiver(final Context context) {
		try {
			if (actionReceiver != null) {
				context.unregisterReceiver(actionReceiver);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Last topic chosen by handleAppFunction type 4; the receiver reads it for
	 * recordResultFunctionAction.
	 */
	TopicInfo topic = null;
}
