/*
 * Shows the detail screen for one opus: a video player, a topic banner, and a list whose header
 * holds the author, time, praise and reward avatars, with comments below and action buttons along
 * the bottom. onResume takes the opus from the opus list manager's cache or asks for it to be
 * loaded; every DataManager request passes this activity as its ResponseCallback with an integer
 * type, and onSuccess/onError branch on that type to rebind the right part of the screen. Vertical
 * swipes seen in dispatchTouchEvent shrink or restore the video with animations, and the nested
 * listener classes set the shared animating flag that blocks touches while those run. The
 * autoPlayPending flag makes playback start at most once, either right after binding or after the
 * guide is dismissed.
 */
package com.ixviria.star.ui.square;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.DisplayTimeFormatter;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.component.RefreshListView;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.component.video.VideoLayout;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.PraiseInfo;
import com.ixviria.star.data.bean.RewardInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.addmenu.SendTipActivity;
import com.ixviria.star.ui.comment.CommentAdapter;
import com.ixviria.star.ui.comment.InputCommentView;
import com.ixviria.star.ui.page.PraisePeopleListActivity;
import com.ixviria.star.ui.page.RewardPeopleListActivity;
import com.ixviria.star.ui.settings.ReportActivity;

import java.util.ArrayList;
import com.ixviria.star.ui.comment.OnCommentListener;
import android.widget.AdapterView;
import com.ixviria.common.component.OnLoadMoreListener;
import android.animation.Animator;

/**
 * Listens for clicks on every view it wires up and receives the result of every DataManager
 * request it makes. The first argument of each request (0 load opus, 1 praise, 2 cancel praise, 3
 * load comments, 4 follow, 5 unfollow, 6 delete) returns as result.getType().
 */
public class OpusDetailActivity extends ActionBarActivity implements
        View.OnClickListener, ResponseCallback {
    
    /**
     * Comes from the "id" extra and is 0 when the extra is absent; it keys the cache lookup, every
     * request and every intent this screen starts.
     */
    long opusId;
    
    /**
     * Serializable "topicInfo" extra; bindOpusData reads its type, name, reward and opus count,
     * and the share branch checks it for null.
     */
    private TopicInfo topic;
    
    private VideoLayout videoLayout;
    
    private SingleMediaPlayer3 videoPlayer;
    
    /**
     * Replaced in bindOpusData by whatever the manager's getCommentList returns, then handed to
     * the adapter.
     */
    private ArrayList<CommentInfo> comments = new ArrayList<CommentInfo>();
    
    /**
     * Starts hidden. It is shown for a new comment or a reply, and hidden again by the back key or
     * a touch on the input frame.
     */
    InputCommentView commentInput;
    
    private Button backButton;
    
    private Button moreButton;
    
    private View deleteMenuItem;
    
    private View reportMenuItem;
    
    private View cancelMenuItem;
    
    /**
     * Built anew on each tap of the more button and set to null once any menu item dismisses it.
     */
    private com.ixviria.common.component.popup.MenuPopup menuPopup;
    
    /**
     * Filled from the opus list manager's cache in onResume and again after a successful type-0
     * load.
     */
    OpusInfo opus;
    
    private LinearLayout topicNameLayout;
    
    private TextView topicNameText;
    
    private TextView peopleNumText;
    
    private TextView topicRewardText;
    
    /**
     * Inflated on its own in initHeader and added as the list's header, so author and counts
     * scroll together with the comments.
     */
    private LinearLayout headerLayout;
    
    private AvatarImageView headIcon;
    
    private TextView personName;
    
    private TextView timeText;
    
    private LinearLayout rewardLayout;
    
    private LinearLayout praiseLayout;
    
    private HeadFoldCard rewardFoldCard;
    
    private HeadFoldCard praiseFoldCard;
    
    private TextView rewardNum;
    
    private TextView praiseNum;
    
    private View followButton;
    
    RefreshListView listView;
    
    private CommentAdapter commentAdapter;
    
    private View inputFrame;
    
    private LinearLayout topicNameContainer;
    
    /**
     * Set when collapseVideo starts and cleared when expandVideo starts; dispatchTouchEvent uses
     * it to decide which swipe direction to watch for.
     */
    private boolean videoShrunk;
    
    /**
     * Used up once: whichever of bindOpusData or onGuideDismissed first sees it true clears it and
     * may start playback. Later rebinds on each onResume do not restart the video.
     */
    private boolean autoPlayPending = true;
    
    public View coverView;
    
    /**
     * Factor passed to DecelerateInterpolator in both animations; a value above 1 makes the
     * ease-out stronger than the default.
     */
    private float interpolatorTension = 1.2f;
    
    TextView commentNumText;
    
    private boolean showComment;
    
    /**
     * Written by the animation listeners; while it is true, dispatchTouchEvent swallows every
     * touch.
     */
    public boolean animating;
    
    /**
     * Y of the last ACTION_DOWN, or of the point where a swipe last fired; the 50-pixel thresholds
     * are measured from it.
     */
    private float touchStartY;
    
    /**
     * Value of the "play" extra, true when absent; it only gates the single automatic start.
     */
    private boolean autoPlay;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.opus_detail);
        
        getIntent().getStringExtra("title");
        // A missing extra yields 0, which onResume then uses for the cache lookup and the load
        // request.
        opusId = getIntent().getLongExtra("id", 0L);
        
        showComment = getIntent().getBooleanExtra("showComment", false);
        
        autoPlay = getIntent().getBooleanExtra("play", true);
        
        topic = (TopicInfo) getIntent().getSerializableExtra("topicInfo");
        backButton = (Button) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        moreButton = (Button) findViewById(R.id.moreBtn);
        moreButton.setOnClickListener(this);
        videoLayout = (VideoLayout) findViewById(R.id.videoLayout);
        videoPlayer = (SingleMediaPlayer3) findViewById(R.id.opus_detail_videoview);
        videoPlayer.settype(1);
        topicNameContainer = (LinearLayout) findViewById(R.id.topic_name_container);
        topicNameLayout = (LinearLayout) findViewById(R.id.topic_name_layout);
        topicNameText = (TextView) findViewById(R.id.topic_name);
        peopleNumText = (TextView) findViewById(R.id.peopleNum);
        topicRewardText = (TextView) findViewById(R.id.topic_reward);

        // Must run before addHeaderView below, which reads headerLayout.
        initHeader();
        
        commentInput = (InputCommentView) findViewById(R.id.input_layout);
        inputFrame = findViewById(R.id.input_frame);
        // Any touch on the frame around the input hides the input and the keyboard.
        inputFrame.setOnTouchListener(new InputFrameTouchListener(this));
        commentInput.setVisibility(View.GONE);
        commentInput.setOnCommentListener(new CommentSentListener(this));
        listView = (RefreshListView) findViewById(R.id.listview);
        // Passing false makes the header unselectable, so item clicks reach CommentClickListener
        // only for comment rows.
        listView.addHeaderView(headerLayout, null, false);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new CommentClickListener(this));
        // Pulling past the end asks for the next page of comments as a type-3 request.
        listView.setOnLoadMoreListener(new CommentLoadMoreListener(this));
        
        findViewById(R.id.praiseBtn).setOnClickListener(this);
        findViewById(R.id.rewardBtn).setOnClickListener(this);
        findViewById(R.id.shareBtn).setOnClickListener(this);
        findViewById(R.id.commentBtn).setOnClickListener(this);
        findViewById(R.id.praiseText).setOnClickListener(this);
        findViewById(R.id.rewardText).setOnClickListener(this);
        findViewById(R.id.shareText).setOnClickListener(this);
        findViewById(R.id.commentText).setOnClickListener(this);
        coverView = findViewById(R.id.coverView);
        
        // Arms the one-time autoplay consumed by bindOpusData or onGuideDismissed.
        autoPlayPending = true;
        
        listView.setAnimationCacheEnabled(true);
        videoPlayer.setAnimationCacheEnabled(true);
        
        // Opened with showComment, a signed-in user gets the input ready to comment on the opus
        // itself. A guest sees nothing here, whereas the comment button sends a guest to login.
        if(showComment && !DataManager.getInstance().getUserManager().isGuest()) {
            commentInput.setVisibility(View.VISIBLE);
            commentInput.setReplyTarget(opusId, null);
        }
    }

    /**
     * Inflates the header layout without a parent and caches its child views; the fold cards,
     * avatar and follow button are routed to onClick.
     */
    private void initHeader() {
        headerLayout = (LinearLayout)LayoutInflater.from(this)
                .inflate(R.layout.opus_detail_toplayout, null);
        headIcon = (AvatarImageView) headerLayout.findViewById(R.id.head_icon);
        commentNumText = (TextView) headerLayout.findViewById(R.id.commentNum);
        personName = (TextView) headerLayout.findViewById(R.id.personName);
        timeText = (TextView) headerLayout.findViewById(R.id.timeText);
        rewardLayout = (LinearLayout) headerLayout.findViewById(R.id.reward_layout);
        praiseLayout = (LinearLayout) headerLayout.findViewById(R.id.praise_layout);
        praiseFoldCard = (HeadFoldCard) headerLayout.findViewById(R.id.container_praise);
        rewardFoldCard = (HeadFoldCard) headerLayout.findViewById(R.id.container_reward);
        praiseNum = (TextView) headerLayout.findViewById(R.id.praise_num);
        rewardNum = (TextView) headerLayout.findViewById(R.id.reward_num);
        followButton = headerLayout.findViewById(R.id.followBtn);

        praiseFoldCard.setOnClickListener(this);
        rewardFoldCard.setOnClickListener(this);
        headIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }
    
    @Override
    public void onResume() {
        // Runs on first show and on every return from the screens opened here, so changes made
        // there are rebound from the cache.
        super.onResume();
        
        opus = DataManager.getInstance().getOpusListManager().getOpusById(opusId);
        // While another opus's detail is open below this one, the cache still holds that opus.
        if(opus == null || opus.getId() != opusId) {
            // loadOpusInfo with type 0 returns whether a request went out; only then is the
            // loading indicator shown, and onSuccess rebinds when the load returns.
            if(DataManager.getInstance().getOpusListManager().loadOpusInfo(0, this, opusId))
                showLoading();
        } else {
            bindOpusData();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // The static call stops whichever player is current, not only this screen's view.
        SingleMediaPlayer3.stopCurrent();
    }
    
    private void bindOpusData() {
        
        // Without an opus or its user info, the header, follow button and menu cannot be filled.
        // Either case reports the problem, shows a toast carrying the id and closes the screen.
        if(opus == null) {
            Toast.makeText(this, "数据错误: (ID:" + opusId + ")", Toast.LENGTH_LONG).show();
            try {
                // Any exception from reporting is swallowed so that finish() still runs.
                com.crashlog.report.ErrorReporter.reportError(this, "OpusInfo:" + opusId);
            } catch(Exception e) {
            }
            finish();
            return;
        } else if(opus.getUserInfo() == null) {
            Toast.makeText(this, "作品数据错误: (ID:" + opus.getId() + ")",
                    Toast.LENGTH_LONG).show();
            try {
                com.crashlog.report.ErrorReporter.reportError(this, "OpusInfo:" + opus.toJson());
            } catch(Exception e) {
            }
            finish();
            return;
        }
        headIcon.setV(opus.getUserInfo().isAuthentication());
        ImageFetcher.getInstance(this, 1).loadImage(
                opus.getUserInfo().getPortraitUrl() + "-wh100", headIcon);

        // With true, an already-followed author gets a hidden follow button rather than the
        // followed image.
        updateFollowButton(true);

        videoPlayer.setMediaResId(opus.getId());
        videoPlayer.setMediaPath(opus.getVedioUrl());
        // The player is stopped before the source is set. After the first bind autoPlayPending is
        // false, so a return to this screen leaves the video stopped on its thumbnail.
        videoPlayer.stop();
        videoPlayer.setShowBottomProgressLine(true);
        videoPlayer.setSource(opus.getThumbnailUrl() + "-wh480",
                R.drawable.transparent);

        // Topic type 2 gets the reward styling and a reward amount formatted from cents; any other
        // type gets the plain styling and empty reward text.
        if(topic.getType() == 2) {
            ((ImageView) findViewById(R.id.topic_name_icon)).setImageResource(R.drawable.opus_name_icon_reward);
            topicNameLayout.setBackgroundColor(0xfffff5f5);
            findViewById(R.id.line).setBackgroundColor(0xfffad5d5);
            findViewById(R.id.topic_line).setVisibility(View.VISIBLE);
            topicNameText.setTextColor(getResources().getColor(R.color.opus_detail_num_text_color));
            peopleNumText.setTextColor(getResources().getColor(R.color.opus_detail_num_text_color));
            topicNameText.setText(topic.getName());
            topicRewardText.setText("¥" + MoneyFormatter.formatCents(topic.getReward()) + getResources().getString(R.string.pay_unit));
        } else {
            ((ImageView) findViewById(R.id.topic_name_icon)).setImageResource(R.drawable.opus_name_icon_normal);
            topicNameLayout.setBackgroundColor(0xffeaf4ff);
            findViewById(R.id.line).setBackgroundColor(0xffb3d5fb);
            findViewById(R.id.topic_line).setVisibility(View.GONE);
            peopleNumText.setTextColor(getResources().getColor(R.color.opus_detail_normal_text_color));
            topicNameText.setTextColor(getResources().getColor(R.color.opus_detail_normal_text_color));
            topicNameText.setText(topic.getName());
            topicRewardText.setText("");
        }
        
        peopleNumText.setText(topic.getOpusNum() + "人参与");

        topicNameLayout.setOnClickListener(this);
        
        // Comments come from the manager, not the intent, so this shows whatever the last comment
        // load stored there.
        comments = DataManager.getInstance().getOpusListManager().getCommentList();
        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();

        personName.setText(opus.getUserInfo().getNickName());
        // The publish time string is parsed, formatted for display, and joined with the view count
        // by four spaces.
        String publishTimeStr = DisplayTimeFormatter.format(DateUtils2.parseDateTime(opus.getPublishTime()));
        String playNumStr = opus.getViewNum() + "次播放";
        timeText.setText(publishTimeStr + "    " + playNumStr);
        commentNumText.setText("用户评论 " + opus.getCommentNum() + " 条");
        bindPraiseList();
        bindRewardList();
        
        coverView.setVisibility(View.GONE);
        
        // 显示操作引导
        SharedPreferences guideSp = PrefsUtil.getUserPreferences(this, "guide_sp", Context.MODE_PRIVATE);
        if(guideSp.getBoolean("guide_opus", true)) {
            guideSp.edit().putBoolean("guide_opus", false).commit();
            // While the guide is up autoplay waits, and onGuideDismissed starts the video instead.
            showGuide(R.drawable.guide_opus_up, R.drawable.guide_opus_down);
        } else {
            // Without a guide, the first bind starts playback when autoPlay allows it.
            if(autoPlayPending) {
                autoPlayPending = false;
                if(autoPlay)
                    videoPlayer.start();
            }
        }
    }
    
    @Override
    public void onGuideDismissed() {
        super.onGuideDismissed();
        if(autoPlayPending) {
            autoPlayPending = false;
            if(autoPlay)
                videoPlayer.start();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press (repeat count 0) while the input is showing only hides the input;
        // otherwise default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 &&
                commentInput.getVisibility() == View.VISIBLE) {
            commentInput.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
    /**
     * The author's own opus never shows the button. For other authors: not followed shows the
     * follow image; followed hides the button when beenFollowed is true (the first bind) or shows
     * the followed image when false (after a type 4 or 5 reply).
     */
    private void updateFollowButton(boolean beenFollowed) {
        if(DataManager.getInstance().getUserRepository().isCurrentUser(opus.getUserInfo().getUserId())) {
            // 隐藏关注按钮
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            if(opus.beenFollowed()) {
                if(beenFollowed) {
                    followButton.setVisibility(View.INVISIBLE);
                } else {
                    followButton.setBackgroundResource(R.drawable.follow_btn_yes);
                }
            } else {
                followButton
                        .setBackgroundResource(R.drawable.follow_btn_2_no);
            }
        }
    }
    
    /**
     * Turns the manager's praise list into AvatarItem entries for the fold card, passing 1 where
     * the reward list passes 0. A null or empty list hides the section, yet the count and the
     * praise button image are still refreshed.
     */
    private void bindPraiseList() {
        ArrayList<AvatarItem> praiseInfoList = new ArrayList<AvatarItem>();
        ArrayList<PraiseInfo> oldList = DataManager.getInstance().getOpusListManager().getPraiseUserList();
        if(oldList == null || oldList.size() == 0) {
            praiseLayout.setVisibility(View.GONE);
        } else {
            praiseLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < oldList.size(); i++) {
                praiseInfoList.add(new AvatarItem(oldList.get(i).getUserInfo().getPortraitUrl(),
                        oldList.get(i).getUserInfo().getUserId(),oldList.get(i).getUserInfo().isAuthentication()));
            }
            praiseFoldCard.bindData(praiseInfoList, 1, opus.getId());
        }
        praiseNum.setText(opus.getPraiseNum() + "人");
        // The button image follows opus.beenPraised(), which is why onSuccess calls this after
        // types 1 and 2.
        ImageView praiseBtn = (ImageView) findViewById(R.id.praiseBtn);
        if(opus.beenPraised()) {
            praiseBtn.setImageResource(R.drawable.opus_detail_btn_praise_press);
        } else {
            praiseBtn.setImageResource(R.drawable.opus_detail_btn_praise_normal);
        }
    }
    
    /**
     * Same shape as bindPraiseList, for the reward users, with the count taken from the tip user
     * number.
     */
    private void bindRewardList() {
        ArrayList<AvatarItem> rewardInfoList = new ArrayList<AvatarItem>();
        ArrayList<RewardInfo> oldList = DataManager.getInstance().getOpusListManager().getTipInfoList();
        if(oldList == null || oldList.size() == 0) {
            rewardLayout.setVisibility(View.GONE);
        } else {
            rewardLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < oldList.size(); i++) {
                rewardInfoList.add(new AvatarItem(oldList.get(i)
                        .getUserInfo().getPortraitUrl(), oldList.get(i)
                        .getUserInfo().getUserId()
                        ,oldList.get(i).getUserInfo().isAuthentication()));
            }
            rewardFoldCard.bindData(rewardInfoList, 0, opus.getId());
        }
        rewardNum.setText(opus.getTipUserNum() + "人");
    }
    
    /**
     * Branches match either the view object (views held in fields) or its id (bottom bar buttons
     * and labels, which are not stored).
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (view == backButton) {
            commentInput.hideKeyboard();
            finish();
        } else if (view == moreButton) {
            if (opus != null) {
                // The menu is inflated fresh on each tap and its items stored in fields, so the
                // identity checks below match only items of the latest menu.
                View v = getLayoutInflater().inflate(R.layout.menu_opus_pop, null);
                deleteMenuItem = v.findViewById(R.id.menu_delete_opus);
                deleteMenuItem.setOnClickListener(this);
                reportMenuItem = v.findViewById(R.id.menu_report_opus);
                reportMenuItem.setOnClickListener(this);
                cancelMenuItem = v.findViewById(R.id.menu_cancel);
                cancelMenuItem.setOnClickListener(this);
                // The owner sees only delete; everyone else sees only report.
                if (opus.getUserInfo().getUserId() == DataManager.getInstance()
                        .getUserRepository().getUserId()) {
                    reportMenuItem.setVisibility(View.GONE);
                } else {
                    deleteMenuItem.setVisibility(View.GONE);
                }
                menuPopup = new com.ixviria.common.component.popup.MenuPopup(
                        v);
                // Horizontal offset = button width - sz_300px + sz_10px. For example, a 90px
                // button with those dimens at 300 and 10 gives 90 - 300 + 10 = -200.
                int marginLeft = moreButton.getWidth() - getResources().getDimensionPixelSize(R.dimen.sz_300px) + getResources().getDimensionPixelSize(R.dimen.sz_10px);
                int marginTop = getResources().getDimensionPixelSize(R.dimen.dimen_1_block) - getResources().getDimensionPixelSize(R.dimen.sz_10px);
                menuPopup.showAt(moreButton, marginLeft, marginTop);
            }
        } else if (id == R.id.commentBtn || id == R.id.commentText) {
            // 点击评论
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else {
                commentInput.setVisibility(View.VISIBLE);
                commentInput.setReplyTarget(opusId, null);
            }
        } else if (id == R.id.rewardBtn || id == R.id.rewardText) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else {
                TopicNavigator.trackVisit(this, "click_opus_detail_tip");
                Intent intent = new Intent(this, SendTipActivity.class);
                intent.putExtra("opusId", opusId);
                startActivity(intent);
            }
        } else if (id == R.id.praiseBtn || id == R.id.praiseText) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else if(opus != null) {
                // The request type tells onSuccess what came back: 2 cancels the praise and 1 adds
                // it, and both lead to rebinding the praise section.
                if(opus.beenPraised()) {
                    DataManager.getInstance().getOpusListManager().cancelPraiseOpus(2, this, opusId);
                } else {
                    TopicNavigator.trackVisit(this, "click_opus_detail_praise");
                    DataManager.getInstance().getOpusListManager().praiseOpus(1, this, opusId);
                }
            }
        } else if (id == R.id.shareBtn || id == R.id.shareText) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else if(topic != null) {
                TopicNavigator.trackVisit(this, "click_opus_share");
                ShareHelper.showOpusShareDialog(this, null,
                        opus.getTopicInfo(), opus);
            } else {
                Toast.makeText(this, "缺少相关信息！", Toast.LENGTH_SHORT).show();
            }
        } else if (followButton == view) {
            if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(this);
            } else if (opus.beenFollowed()) {
                    DataManager.getInstance().getUserRepository().cancelFollowUser(5, this, opus.getUserInfo().getUserId());
            } else {
                TopicNavigator.trackVisit(this, "click_opus_detail_follow");
                DataManager.getInstance().getUserRepository().followUser(4, this, opus.getUserInfo().getUserId());
            }
        } else if (headIcon == view) {
            Navigator.openUserDetail(this, opus.getUserInfo().getUserId());
        } else if (praiseFoldCard == view) {
            Intent intent = new Intent(this, PraisePeopleListActivity.class);
            intent.putExtra("opusId", opusId);
            startActivity(intent);
        } else if (rewardFoldCard == view) {
            Intent intent = new Intent(this, RewardPeopleListActivity.class);
            intent.putExtra("opusId", opusId);
            startActivity(intent);
        } else if (deleteMenuItem == view) {
            if(menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
            // deleteOpus returns whether the type-6 request was sent; a successful reply closes
            // the screen in onSuccess.
            if(DataManager.getInstance().getOpusListManager()
                    .deleteOpus(6,this,opus.getId())) {
                showLoading();
            }
        } else if (reportMenuItem == view) {
            if(menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
            Intent intent = new Intent(this,ReportActivity.class);
            intent.putExtra("opusId",opus.getId());
            startActivity(intent);
        } else if (cancelMenuItem == view) {
            if(menuPopup != null) {
                menuPopup.dismiss();
                menuPopup = null;
            }
        } else if(topicNameLayout == view) {
            Navigator.openTopicDetail(this, topic.getId());
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player through static state, then clears the reward state held by
        // DataManager.
        SingleMediaPlayer3.releaseAll();
        DataManager.getInstance().clearRewardState();
    }

    @Override
    public void onSuccess(ParseResult result) {
        hideLoading();
        // Dispatches on the request type that was passed when the request was made.
        if (result.getType() == 0) {
            // The load has filled the cache, so the opus is read back from it before binding.
            opus = DataManager.getInstance().getOpusListManager().getOpusById(opusId);
            bindOpusData();
            boolean resetMore = DataManager.getInstance().getOpusListManager().hasMoreComment();
            // This branch can only turn load-more on; it never turns it off.
            if (resetMore) {
                listView.setCanLoadMore(resetMore);
            }
        } else if (result.getType() == 1 || result.getType() == 2) {
            bindPraiseList();
            // Replaces the count text bindPraiseList just set with the bare number.
            praiseNum.setText(opus.getPraiseNum() + "");
        } else if (result.getType() == 3) {
            boolean resetMore = DataManager.getInstance().getOpusListManager().hasMoreComment();
            // Ends the load-more footer as successful and sets whether more pages remain; the
            // header comment count is refreshed as well.
            listView.finishLoadMoreSetMore(true, resetMore);
            commentNumText.setText("用户评论 " + opus.getCommentNum() + " 条");
        } else if (result.getType() == 4 || result.getType() == 5) {
            // False so that a now-followed author shows the followed image instead of hiding the
            // button.
            updateFollowButton(false);
        } else if (result.getType() == 6) {
            finish();
        }
    }

    @Override
    public void onError(ParseResult result) {
        // A failed comment page ends the footer as failed and redraws the adapter; any other
        // failure just hides the loading indicator.
        if (result.getType() == 3) {
            DataManager.getInstance().getOpusListManager().getCommentList();
            commentAdapter.notifyDataSetChanged();
            listView.finishLoadMore(false);
        } else {
            hideLoading();
        }
    }
    
    private void collapseVideo() {
        // Worked example: a 600px-tall player gives distance 300. The banner and list move up
        // 300px while the player scales to half size, 300px tall, from its top edge.
        int distance = videoPlayer.getHeight() / 2;
        int distanceX = videoPlayer.getWidth();
        
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
        // The negative bottom margin lengthens the list by as much as it is translated up, so its
        // lower edge still reaches the bottom of the screen.
        params.bottomMargin = -distance;
        listView.setLayoutParams(params);
        listView.invalidate();
        videoShrunk = true;
        
        // The pivot is fixed at top centre so the player shrinks toward its top edge and the freed
        // half can hold the raised banner and list.
        ObjectAnimator a1 = ObjectAnimator.ofFloat(videoPlayer, "pivotX",
                new float[] {distanceX / 2});
        ObjectAnimator a2 = ObjectAnimator.ofFloat(videoPlayer, "pivotY", new float[] { 0 });
        ObjectAnimator a3 = ObjectAnimator.ofFloat(videoPlayer, "scaleX",
                new float[] { 1.f, 0.5f });
        ObjectAnimator a4 = ObjectAnimator.ofFloat(videoPlayer, "scaleY",
                new float[] { 1.f, 0.5f });
        ObjectAnimator a5 = ObjectAnimator.ofFloat(topicNameContainer,
                "translationY", new float[] { 0, -distance });
        ObjectAnimator a6 = ObjectAnimator.ofFloat(listView,
                "translationY", new float[] { 0, -distance });
        // The listener is on one animator only; all six share one duration and start together, so
        // its start and end bracket the whole set.
        a2.addListener(new CollapseAnimationListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2, a3, a4, a5, a6);
        set.setInterpolator(new DecelerateInterpolator(interpolatorTension));
        set.setDuration(300);
        set.start();
    }
    
    private void expandVideo() {
        // getHeight ignores scale, so this equals the distance collapseVideo used even while the
        // player is shrunk.
        int distance = videoPlayer.getHeight() / 2;
        
        videoShrunk = false;
        
        ObjectAnimator a1 = ObjectAnimator.ofFloat(videoPlayer, "pivotX",
                new float[] {videoPlayer.getWidth() / 2});
        ObjectAnimator a2 = ObjectAnimator.ofFloat(videoPlayer, "pivotY", new float[] { 0 });
        ObjectAnimator a3 = ObjectAnimator.ofFloat(videoPlayer, "scaleX",
                new float[] { 0.5f, 1.f });
        ObjectAnimator a4 = ObjectAnimator.ofFloat(videoPlayer, "scaleY",
                new float[] { 0.5f, 1.f });
        ObjectAnimator a5 = ObjectAnimator.ofFloat(topicNameContainer,
                "translationY", new float[] { -distance, 0 });
        ObjectAnimator a6 = ObjectAnimator.ofFloat(listView,
                "translationY", new float[] { -distance, 0 });
        // The list's bottom margin is put back to 0 only when this animation ends, in
        // ExpandAnimationListener.
        a2.addListener(new ExpandAnimationListener(this));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(a1, a2, a3, a4, a5, a6);
        set.setInterpolator(new DecelerateInterpolator(interpolatorTension));
        set.setDuration(300);
        set.start();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean consumed = false;
        // Worked example: ACTION_DOWN at y=400, then a move to y=340 gives -60 < -50, so an
        // expanded video collapses. With the video shrunk and the list at its top, a move from 200
        // to 260 gives +60 > 50 and expands it.
        if (!animating) {
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (videoShrunk) {
                    // Expanding also needs the list scrolled to its top, so scrolling back up
                    // through the comments does not restore the video early.
                    if (getScrollOffset() <= 0 && ev.getY() - touchStartY > 50) {
                        // Resetting the origin measures further movement from the point where the
                        // gesture fired.
                        touchStartY = ev.getY();
                        // A consumed event is not passed on, so the list does not also scroll for
                        // it.
                        consumed = true;
                        expandVideo();
                    }
                } else if (ev.getY() - touchStartY < -50) {
                    touchStartY = ev.getY();
                    consumed = true;
                    collapseVideo();
                }
                break;
            }
            if (!consumed)
                consumed = super.dispatchTouchEvent(ev);
        } else {
            // touches are swallowed while the video animation runs
            consumed = true;
        }
        return consumed;
    }
    
    /**
     * Estimates the scroll distance as first visible position times the first child's height plus
     * the hidden part of that child. Example: position 3, height 120, top -40 gives 3 * 120 + 40 =
     * 400.
     */
    public int getScrollOffset() {
        int offset = 0;
        final View child = listView.getChildAt(0);
        if (child != null) {
            final int firstVisiblePosition = listView.getFirstVisiblePosition();
            final int top = -child.getTop();
            offset = firstVisiblePosition * child.getHeight() + top;
        }
        return offset;
    }
    

    /**
     * Hides the comment input and keyboard on any touch of the frame. Returning false leaves the
     * touch to the frame's normal handling.
     */
    static class InputFrameTouchListener implements View.OnTouchListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        InputFrameTouchListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            activity.commentInput.setVisibility(View.GONE);
            activity.commentInput.hideKeyboard();
            return false;
        }
    }

    /**
     * Called by InputCommentView after a comment is sent; it rewrites the header count from
     * opus.getCommentNum().
     */
    static class CommentSentListener implements OnCommentListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        CommentSentListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public void onCommentSent() {
            activity.commentNumText.setText((new StringBuilder()).append("用户评论 ").append(activity.opus.getCommentNum()).append(" 条").toString());
        }
    }

    /**
     * Opens the input as a reply to the tapped comment, or sends a guest to login.
     */
    static class CommentClickListener implements AdapterView.OnItemClickListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        CommentClickListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            if(DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(activity);
                return;
            } else {
                // The item is taken from the list's own adapter, which includes the header, so the
                // position maps to the right comment.
                CommentInfo comment = (CommentInfo) arg0.getAdapter().getItem(position);
                activity.commentInput.setVisibility(View.VISIBLE);
                activity.commentInput.setReplyTarget(activity.opusId, comment);
                return;
            }
        }
    }

    /**
     * Requests the next comment page as type 3; the reply ends the footer in onSuccess or onError.
     */
    static class CommentLoadMoreListener implements OnLoadMoreListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        CommentLoadMoreListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public void onLoadMore() {
            DataManager.getInstance().getOpusListManager().loadComment(3, activity, activity.opusId);
        }
    }

    /**
     * Keeps animating true from start to end or cancel of the collapse, so dispatchTouchEvent
     * ignores touches in between.
     */
    static class CollapseAnimationListener implements Animator.AnimatorListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        CollapseAnimationListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            activity.animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            activity.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            activity.animating = true;
        }
    }

    /**
     * Same as the collapse listener, and on end also undoes the negative bottom margin
     * collapseVideo gave the list.
     */
    static class ExpandAnimationListener implements Animator.AnimatorListener {

        final com.ixviria.star.ui.square.OpusDetailActivity activity;

        ExpandAnimationListener (com.ixviria.star.ui.square.OpusDetailActivity opusdetailactivity) {
            activity = opusdetailactivity;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            activity.animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.listView.getLayoutParams();
            params.bottomMargin = 0;
            activity.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
            activity.animating = true;
        }
    }
}
