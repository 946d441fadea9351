/*
 * Builds the profile screen. A header with avatar, blurred background, name, signature,
 * verification text and fan and follow counts sits above four tabbed list pages, which the
 * inherited pager and tabs show. bindUser needs the views and pages created by initPages, and it
 * stores the viewed user's id in the inherited tabIndex field, which the click handlers and
 * loadUserInfo read and which is passed to the list pages. Header data comes from the repository
 * cache; on a miss, a load starts with type 0 and onSuccess runs loadUserInfo again. Follow and
 * unfollow use types 1 and 2, and scrolling fades in the title background through
 * updateHeaderOffset.
 */
package com.ixviria.star.ui.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.component.tab.TabsView;
import com.ixviria.common.imageloader.ImageCallback;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.BitmapBlur;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.contact.ContactActivity;
import com.ixviria.star.ui.login.UserEditInfoActivity;
import com.ixviria.star.ui.tablistview.TabBaseContainer;
import com.ixviria.star.ui.tablistview.TabBaseListView;

/**
 * 他人个人信息界面
 * 
 */
public class UserDetailContainer extends TabBaseContainer implements View.OnClickListener, ResponseCallback {

	private UserInfoTitle titleBar;
	private View baseInfoView;
	private ImageView bgImageView;

	private AvatarImageView avatarView;
	private TextView nameView;
	private TextView fansNumView;
	private TextView followNumView;
	private TextView authenticationView;
	private TextView signatureView;

	/**
	 * Cached profile of the viewed user; it stays null until loadUserInfo finds a cache entry, and
	 * the follow button's listener reads it at click time.
	 */
	UserInfo userInfo;

	public UserDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initPages() {
		titleBar = (UserInfoTitle) findViewById(R.id.title_layout);
		titleBar.setBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		},"   ");
		baseInfoView = findViewById(R.id.userdetail_baseinfo);
		headerView = findViewById(R.id.userdetail_head);

		// Page order must match getTabItems and the index given to bindUser: works, offered
		// rewards, rewards to this user, liked works; the bound of 4 matches getPageCount.
		for (int i = 0; i < 4; i++) {
			TabBaseListView tabBaseListView = null;
			if (i == 0) {
				tabBaseListView = new UserOpusListView(getContext());
			} else if (i == 1) {
				tabBaseListView = new UserOfferListView(getContext());
			} else if (i == 2) {
				tabBaseListView = new UserOfferToMeListView(getContext());
			} else {
				tabBaseListView = new UserListViewLike(getContext());
			}
			listViews.add(tabBaseListView);
		}

		viewPager = (ViewPager) findViewById(R.id.userdetail_base_pager);
		tabsView = (TabsView) findViewById(R.id.userdetail_tab);
		tabsView.setType(3);
		tabsView.setAequilate(true);
		avatarView = (AvatarImageView)findViewById(R.id.userdetail_photo);

		avatarView.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.userdetail_name);
		
		fansNumView = (TextView) findViewById(R.id.userdetail_fans_num);
		followNumView = (TextView) findViewById(R.id.userdetail_follow_num);
		authenticationView = (TextView) findViewById(R.id.user_identification);
		signatureView = (TextView) findViewById(R.id.userdetail_signature);
		bgImageView = (ImageView) findViewById(R.id.bg_img);
		
		findViewById(R.id.mailBtn).setVisibility(View.GONE);

		fansNumView.setOnClickListener(this);
		followNumView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userdetail_photo:
			// tabIndex holds the viewed user's id, set in bindUser, so only a user looking at
			// their own page can open the profile editor from the avatar; elsewhere the tap does
			// nothing.
			if (tabIndex == DataManager.getInstance().getUserRepository().getUserId()) {
				TopicNavigator.trackVisit(getContext(),"click_self_detail_edit");
				Intent intent = new Intent(getContext(), UserEditInfoActivity.class);
				getContext().startActivity(intent);
			} 
			break;
		case R.id.userdetail_fans_num:
			if (tabIndex == DataManager.getInstance().getUserRepository().getUserId()) {
				TopicNavigator.trackVisit(getContext(),"click_self_detail_fans");
			} else {
				TopicNavigator.trackVisit(getContext(),"click_user_detail_fans");
			}
			// ContactActivity gets list index 0 here and 1 from the follow count, always for the
			// viewed user rather than the signed-in one.
			Intent intent = new Intent(getContext(), ContactActivity.class);
			intent.putExtra("index", 0);
			intent.putExtra("userId", tabIndex);
			getContext().startActivity(intent);

			break;
		case R.id.userdetail_follow_num:
			if (tabIndex == DataManager.getInstance().getUserRepository().getUserId()) {
				TopicNavigator.trackVisit(getContext(),"click_self_detail_fans");
			} else {
				TopicNavigator.trackVisit(getContext(),"click_user_detail_fans");
			}
			Intent intent1 = new Intent(getContext(), ContactActivity.class);
			intent1.putExtra("index", 1);
			intent1.putExtra("userId", tabIndex);
			getContext().startActivity(intent1);

			break;
		}
	}
	
	/**
	 * Called from the activity's onPause so playback stops while the page is hidden.
	 */
	protected void stopVideo() {
		SingleMediaPlayer3.releaseAll();
	}

	/**
	 * tabIndex and activity are set before loadUserInfo because it reads the id and its later
	 * callbacks use the activity. Only the page at index gets the scroll listener and its initial
	 * load here; an index beyond the four pages fails at listViews.get.
	 */
	public void bindUser(int userId, int index, Activity activity) {
		this.tabIndex = userId;
		this.activity = activity;
		this.currentPage = index;
		viewPager.setCurrentItem(currentPage);
		loadUserInfo();

		listViews.get(currentPage).setOnScrollListener(this);
		listViews.get(currentPage).initAnimations(this.tabIndex);
	}

	@Override
	public int getInfoHeight() {
		int titleHeight = titleBar.getHeight();
		int infoHeight = baseInfoView.getHeight();
		return infoHeight - titleHeight;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bgImageView.getLayoutParams();
		// Keeps the background image as tall as the info block it sits behind, re-read on every
		// layout pass.
		params.height = baseInfoView.getHeight();
	}

	@Override
	public int getPageCount() {
		return 4;
	}

	@Override
	public String[] getTabItems() {
		return new String[] { getResources().getString(R.string.user_detail_works),
				getResources().getString(R.string.user_detail_offeraward),
				getResources().getString(R.string.user_detail_offeraward_to_me),
				getResources().getString(R.string.user_detail_favourite) };
	}

	@Override
	public void updateHeaderOffset(TabBaseListView listView) {
		super.updateHeaderOffset(listView);
		// The title background stays transparent for the first half of the info height, then fades
		// in linearly: with an info height of 480 the offset is 240, so a headerOffset of 360
		// gives (360 - 240) * 2 / 480 = 0.5, and 480 gives 1.0.
		if (getInfoHeight() > 0) {
			int offset = getInfoHeight() / 2;
			if (headerOffset > offset) {
				titleBar.setTitleBgAlpha((headerOffset - offset) * 2f / getInfoHeight());
			} else {
				titleBar.setTitleBgAlpha(0);
			}
		}
	}

	@Override
	public void onSuccess(ParseResult result) {
		// The type echoes the request code given to the repository: 0 is the profile load started
		// by loadUserInfo, 1 a follow and 2 an unfollow; follow results only relabel the button.
		if (result.getType() == 0) {
			loadUserInfo();
		} else if(result.getType() == 1) {
			titleBar.setRightText("已关注");
		}else if(result.getType() == 2){
			titleBar.setRightText("+关注");
		}
	}

	@Override
	public void onError(ParseResult result) {
	}

	/**
	 * On a cache miss this only starts the load and returns; onSuccess then calls it again, and
	 * the cache hit fills the header. Each filled call binds a new right-button listener.
	 */
	public void loadUserInfo() {
		userInfo = DataManager.getInstance().getUserRepository().getCachedUserInfo(tabIndex);
		if (userInfo == null) {
			DataManager.getInstance().getUserRepository().loadUserDetailInfo(0, this, tabIndex);
		} else {
			String avatarUrl = null;
			// On the viewer's own page, avatar, background, name and signature come from the
			// signed-in user's record, while verification, counts and follow state still come from
			// the viewed user's cached record.
			UserInfo myInfo = DataManager.getInstance().getUserRepository().getUserInfo();
			if (myInfo.getUserId() == tabIndex) {
				avatarView.setV(userInfo.isAuthentication());
				avatarUrl = myInfo.getPortraitUrl() + "-wh200";
				// With no back image URL, the background is left to the blurred avatar from
				// setPersonInfoBg.
				if(myInfo.getBackImageUrl()!=null&&!myInfo.getBackImageUrl().equals(""))
					ImageFetcher.getInstance(getContext()).loadImage(myInfo.getBackImageUrl()+"-wh480", bgImageView);
				nameView.setText(myInfo.getNickName());
				signatureView.setText(myInfo.getPersonalitySignature());
				titleBar.setTitleText(myInfo.getNickName());
			}else{
				avatarView.setV(userInfo.isAuthentication());
				avatarUrl = userInfo.getPortraitUrl() + "-wh200";
				if(userInfo.getBackImageUrl()!=null&&!userInfo.getBackImageUrl().equals(""))
					ImageFetcher.getInstance(getContext()).loadImage(userInfo.getBackImageUrl()+"-wh480", bgImageView);
				nameView.setText(userInfo.getNickName());
				signatureView.setText(userInfo.getPersonalitySignature());
				titleBar.setTitleText(userInfo.getNickName());
			}
			setPersonInfoBg(avatarUrl);
			ImageFetcher.getInstance(getContext(),1).loadImage(avatarUrl, avatarView);
			String authentication = userInfo.getAuthentication();

			if (!TextUtils.isEmpty(authentication)) {
				authenticationView.setText(authentication);
				authenticationView.setVisibility(View.VISIBLE);
			} else {
				authenticationView.setVisibility(View.GONE);
			}
			// An empty signature is replaced by a fixed placeholder text.
			if (signatureView.getText() == null || signatureView.getText().toString().equals("")) {
				signatureView.setText("有个性，不签名！");
			}
			fansNumView.setText("粉丝：" + userInfo.getStatData().getFansNum());
			followNumView.setText("关注：" + userInfo.getStatData().getFollowNum());

			// Compares the account's id with the viewed user's, so the follow button appears only
			// on other users' pages.
			if (DataManager.getInstance().getAccount().getUserId() != userInfo.getUserId()) {
				String text = null;
				if (userInfo.beenFollowed()) {
					text = "已关注";
				} else {
					text = "+关注";
				}
				titleBar.setRightButton(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The choice is made from userInfo at click time; request codes 2 and 1
						// return to onSuccess, which swaps the label.
						if (userInfo.beenFollowed()) {
							DataManager.getInstance().getUserRepository().cancelFollowUser(2, UserDetailContainer.this, userInfo.getUserId());
						} else {
							TopicNavigator.trackVisit(getContext(),"click_user_detail_follow");
							DataManager.getInstance().getUserRepository().followUser(1, UserDetailContainer.this, userInfo.getUserId());
						}
						
					}
				}, text);
			}

		}
	}

	/**
	 * Fetches the avatar again as a bitmap, blurs it with BitmapBlur.stackBlur and posts the
	 * result through runOnUiThread, so the view update runs on the UI thread whatever thread
	 * delivers the callback. A null bitmap, a null blur result or a failed load leaves the
	 * background unchanged.
	 */
	private void setPersonInfoBg(String avatarUrl) {
		ImageFetcher.getInstance(getContext()).loadImage(avatarUrl, new ImageCallback() {
			
			@Override
			public void onLoadFailed(String url) {
				
			}
			
			@Override
			public void onBitmapLoaded(String url, final Bitmap bitmap) {
				
				if (bitmap != null) {
					Bitmap tempBitmap = BitmapBlur.stackBlur(bitmap, 30);
					if (tempBitmap != null) {
						final Bitmap blurredBitmap = tempBitmap;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ImageView imageView = ((ImageView) findViewById(R.id.bg_img));
								imageView.setImageBitmap(blurredBitmap);
							}
						});

					}
				}
			}
		});
	}
	
	
}
