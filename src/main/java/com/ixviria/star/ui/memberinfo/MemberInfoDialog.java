/*
 * A dialog that shows a chat-room member's avatar, name and first opus video, with buttons to
 * follow, kick, praise, tip and open details. The constructor inflates the views, sets visibility
 * from two flag masks and starts two asynchronous requests, the opus page with code 0 and the user
 * detail with code 5. The object is also the ResponseCallback for every request it makes.
 * onSuccess and onError branch on result.getType(), matching the leading code each request was
 * issued with: 1 follow, 2 kick, 3 praise, 4 cancel praise. The opus field is filled by bindOpus
 * and checked before praise, detail and tip actions. banMinutes carries the chosen kick duration
 * from the selector to the kick reply.
 */
package com.ixviria.star.ui.memberinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.component.OnSelectListener;
import com.ixviria.common.component.SelectDialog;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.component.video.SingleMediaPlayer3;
import com.ixviria.star.component.video.VideoLayout;
import com.ixviria.star.data.bean.ChatroomInfo;
import com.ixviria.star.data.bean.IMUserInfo;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.UserInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.api.UserApi;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.im.IMManager;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.addmenu.SendTipActivity;

public class MemberInfoDialog implements View.OnClickListener, ResponseCallback {
	
	private Context context;
	private Dialog dialog;
	private AvatarImageView avatar;
	private TextView nameView;
	private TextView playNumView;
	private Button followButton;
	private Button weedOutButton;
	
	IMUserInfo userInfo;
	/**
	 * Bit masks read only by updateVisibility. Bits 1 and 2 decide the kick button, and target bit
	 * 4 decides whether the video area is shown.
	 */
	private int viewerFlags;
	private int targetFlags;
	
	private ImageView praiseIcon;
	
	private TextView praiseNumView;
	
	private TextView commentNumView;
	private TextView rewardNumView;
	
	private SingleMediaPlayer3 videoPlayer;
	
	/**
	 * Null until the opus page succeeds with a playable video, or after bindOpus(null). Click
	 * handlers check it before use.
	 */
	private OpusInfo opus;
	
	/**
	 * sourceId is the id sent with the kick request. chatroomId is used to load the opus page and
	 * to find the room for the kick notice.
	 */
	long sourceId;
	private long chatroomId;
	
	private VideoLayout videoLayout;
	
	private RelativeLayout bottomLayout;
	
	private TextView pointText;
	
	public MemberInfoDialog(Context context, IMUserInfo userInfo, long chatroomId, long sourceId, int viewerFlags, int targetFlags) {
		this.context = context;
		this.userInfo = userInfo;
		this.chatroomId = chatroomId;
		this.sourceId = sourceId;
		this.viewerFlags = viewerFlags;
		this.targetFlags = targetFlags;
		
		// The dialog is built first, because every findViewById below searches its content view.
		dialog = new Dialog(this.context, R.style.dialog1);
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.chat_member_info_dialog, null);
		dialog.setContentView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		
		avatar = (AvatarImageView)dialog.findViewById(R.id.head_icon);
		nameView = (TextView)dialog.findViewById(R.id.personName);
		playNumView = (TextView)dialog.findViewById(R.id.playNum);
		followButton = (Button)dialog.findViewById(R.id.followBtn);
		weedOutButton = (Button)dialog.findViewById(R.id.weedOutBtn);
		videoPlayer = (SingleMediaPlayer3) dialog.findViewById(R.id.video_view);
		praiseIcon = (ImageView)dialog.findViewById(R.id.praise_icon);
		praiseNumView = (TextView)dialog.findViewById(R.id.praise_num);
		commentNumView = (TextView)dialog.findViewById(R.id.comment_num);
		rewardNumView = (TextView)dialog.findViewById(R.id.reward_num);
		videoLayout = (VideoLayout)dialog.findViewById(R.id.videoLayout);
		bottomLayout = (RelativeLayout)dialog.findViewById(R.id.bottomLayout);
		pointText = (TextView)dialog.findViewById(R.id.pointText);
		
		// Defaults: video and bottom bar hidden, hint invisible. updateVisibility then sets the
		// final state from the flags.
		videoLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		pointText.setVisibility(View.INVISIBLE);
		
		ImageFetcher imageFetcher = ImageFetcher.getInstance(this.context);
		// The "-wh100" suffix is appended to the portrait URL as is.
		imageFetcher.loadImage(this.userInfo.getUserInfo().getPortraitUrl()+"-wh100", avatar);
		nameView.setText(this.userInfo.getUserInfo().getNickName());
		
		// Both calls return asynchronously to this object's onSuccess or onError, with types 0 and
		// 5.
		DataManager.getInstance().getOpusListManager().loadOpusInfoPage(0, this, userInfo.getUserInfo().getUserId(), chatroomId);
		UserApi.getUserDetailInfo(5, this, DataManager.getInstance().getAccount().getSessionId(),
                DataManager.getInstance().getAccount().getUserId(), userInfo.getUserInfo().getUserId());
		
		// Runs before any reply arrives. The flags may show the video area, and bindOpus later
		// hides it again if no playable opus comes back.
		updateVisibility();
		followButton.setOnClickListener(this);
		weedOutButton.setOnClickListener(this);
		avatar.setOnClickListener(this);
		dialog.findViewById(R.id.praise_layout).setOnClickListener(this);
		dialog.findViewById(R.id.reward_layout).setOnClickListener(this);
		dialog.findViewById(R.id.layout).setOnClickListener(this);
		dialog.findViewById(R.id.parent).setOnClickListener(this);
		
	}
	
	/**
	 * The kick button shows when the viewer has bit 1 and the target lacks bit 2, or when the
	 * viewer has bit 2 and the target has neither bit 1 nor bit 2. For example, viewer 1 with
	 * target 1 gives VISIBLE, while viewer 2 with target 1 fails both tests and gives GONE.
	 */
	private void updateVisibility() {
		// If the memberInfoDialog show weedOutButton of the member
		if ((viewerFlags & 1) == 1
				&& (targetFlags & 2) != 2) {
			weedOutButton.setVisibility(View.VISIBLE);
		} else if ((viewerFlags & 2) == 2
				&& (targetFlags & 1) != 1
				&& (targetFlags & 2) != 2) {
			weedOutButton.setVisibility(View.VISIBLE);
		} else {
			weedOutButton.setVisibility(View.GONE);
		}
		
		// Without target bit 4 the play count is hidden as well, and the hint text is shown
		// instead.
		if((targetFlags & 4) == 4) {
			bottomLayout.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.VISIBLE);
			pointText.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			playNumView.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindOpus(OpusInfo opusInfo) {
		this.opus = opusInfo;
		// An opus with a null or empty video URL is handled the same as no opus at all.
		if(opusInfo != null && !TextUtils.isEmpty(opusInfo.getVedioUrl())) {
			playNumView.setText(opusInfo.getViewNum()+"次播放");
			
			if(!this.opus.beenPraised()) {
				praiseIcon.setImageResource(R.drawable.card_icon_praise_normal);
			} else {
				praiseIcon.setImageResource(R.drawable.card_icon_praise_press);
			}
			
			// Follow visibility comes from the opus here. The type 5 user-detail reply may
			// overwrite it, depending on which reply arrives last.
			if(opusInfo.beenFollowed()) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
			
			praiseNumView.setText(opusInfo.getPraiseNum() + "");
			rewardNumView.setText(opusInfo.getTipUserNum() + "");
			commentNumView.setText(opusInfo.getCommentNum() +"");
			
			// The player is reset before it gets the new id, path and thumbnail. The "-wh480"
			// suffix is appended to the thumbnail URL.
			videoPlayer.reset();
			videoPlayer.setMediaResId(opusInfo.getId());
			videoPlayer.setMediaPath(opusInfo.getVedioUrl());
			videoPlayer.setShowBottomProgressLine(true);
			videoPlayer.setSource(opusInfo.getThumbnailUrl()+"-wh480", AppUtil.randomSkinId());
		} else {
			bottomLayout.setVisibility(View.GONE);
			videoLayout.setVisibility(View.GONE);
			pointText.setVisibility(View.VISIBLE);
			playNumView.setVisibility(View.GONE);
		}
	}
	
	public void showDialog() {
		dialog.show();
	}
	
	public void dismissDialog() {
		dialog.dismiss();
	}

	@Override
	public void onSuccess(ParseResult result) {
		// Type 0 passes the opus, or null, to bindOpus. Types 1 to 5 update the view for follow,
		// kick, praise, cancel praise and user detail.
		if(result.getType() == 0) {
			OpusInfo opusInfo = (OpusInfo)result.getData();
			bindOpus(opusInfo);
		} else if(result.getType() == 1) {
			followButton.setVisibility(View.GONE);
			Toast.makeText(context, "关注成功!", Toast.LENGTH_SHORT).show();
		} else if(result.getType() == 2) {
			weedOutButton.setVisibility(View.GONE);
			Toast.makeText(context, "该成员已被踢出本群!", Toast.LENGTH_SHORT).show();
			dismissDialog();
			// 发送被踢消息
			ChatroomInfo info = DataManager.getInstance().getChatroomManager().findChatroomByTopicId(chatroomId);
			// A negative banMinutes (-1) gives the permanent wording. Otherwise it shows whole
			// hours by integer division, for example 180 gives 3 and 1440 gives 24.
			IMManager.getInstance().sendCustomGroupMessage(info.getImRoomId(), banMinutes < 0
					? userInfo.getUserInfo().getNickName() + "被永久剔出聊天室"
					: userInfo.getUserInfo().getNickName() + "被剔出聊天室" + banMinutes / 60 + "小时");
		} else if(result.getType() == 3) {
			// 点赞状体变成红色
			praiseIcon.setImageResource(R.drawable.card_icon_praise_press);
			// opus is non-null here, because praise requests are only sent when opus is set. Type
			// 3 increments the count and marks it praised, and type 4 below reverses both.
			opus.setPraiseNum(opus.getPraiseNum() + 1);
			praiseNumView.setText(opus.getPraiseNum()+"");
			opus.setBeenPraised(true);
		} else if(result.getType() == 4) {
			// 点赞状体变成白色
			praiseIcon.setImageResource(R.drawable.card_icon_praise_normal);
			opus.setPraiseNum(opus.getPraiseNum() - 1);
			praiseNumView.setText(opus.getPraiseNum()+"");
			opus.setBeenPraised(false);
		} else if(result.getType() == 5) {
			// Refreshes the follow button from the user-detail reply.
			UserInfo mUserInfo = ((UserInfo)result.getData());
			if (mUserInfo.beenFollowed()) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onError(ParseResult result) {
		// Only a failed opus load changes the UI, by falling back to the no-video layout. All
		// other failures are ignored.
		if (result.getType() == 0) {
			bindOpus(null);
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons and avatar are matched by reference, and the layouts by view id.
		final int id = v.getId();
		if (v == followButton) {
			// 添加关注
			DataManager.getInstance().getUserRepository().followUser(1, this, userInfo.getUserInfo().getUserId());
		} else if(v == weedOutButton) {
			// 踢出聊天
			SelectDialog selectDialog = new SelectDialog(context, R.style.custom_dialog2);
			selectDialog.setDialogTitle("踢出时长");
			selectDialog.setOnSelectListener(new OnSelectListener() {
				@Override
				public void onSelect(int which) {
					// banMinutes is stored before the request so the type 2 reply can word the
					// kick notice. The same minutes value is computed again for the request
					// itself.
					banMinutes = minutesForIndexStatic(MemberInfoDialog.this, which);
					DataManager.getInstance().getChatroomManager().shieldChatMember(2, MemberInfoDialog.this, sourceId, userInfo.getUserInfo().getUserId(), minutesForIndexStatic(MemberInfoDialog.this, which));
				}
			});
			selectDialog.show();
			// This dialog closes right after the selector opens. The selector's callback still
			// uses this instance's fields, and the type 2 reply calls dismissDialog again.
			dismissDialog();
		} else if (v == avatar) {
			Navigator.openUserDetail(context, userInfo.getUserInfo().getUserId());
			dismissDialog();
		} else if (id == R.id.praise_layout) {
			// 判断是否登录
			if (DataManager.getInstance().getUserManager().isGuest()) {
                // Guests are sent to login and no praise request is made.
                SessionHandler.startLoginActivity(context);
            } else if(opus != null){
            	// Chooses praise or cancel from the cached beenPraised state. The type 3 or 4
            	// reply then flips it.
            	if(!opus.beenPraised()){
	            	// 点赞请求
	            	DataManager.getInstance().getOpusListManager().praiseOpus(3, this, opus.getId());
	            } else {
	            	// 取消点赞请求
	            	DataManager.getInstance().getOpusListManager().cancelPraiseOpus(4, this, opus.getId());
	            }
            }
		} else if (id == R.id.layout) {
			if(opus != null){
				// openOpusDetail reads the name from the opus's TopicInfo, so that TopicInfo must
				// be non-null.
				Navigator.openOpusDetail(context, opus.getId(), opus.getTopicInfo());
				dismissDialog();
			}
		} else if(id == R.id.parent) {
			dismissDialog();
		} else if (id == R.id.reward_layout) {
			// 判断是否登录
			if (DataManager.getInstance().getUserManager().isGuest()) {
                SessionHandler.startLoginActivity(context);
            } else if (opus != null) {
                // Records a tracking event before starting the tip screen for this opus.
                TopicNavigator.trackVisit(context, "click_opus_detail_tip");
                Intent intent = new Intent(context, SendTipActivity.class);
                intent.putExtra("opusId", opus.getId());
                context.startActivity(intent);
            }
		}
	}
	
	/**
	 * 0 until a duration is picked. -1 stands for the permanent choice.
	 */
	int banMinutes;
	/**
	 * Forwards to the private minutesForIndex.
	 */
	static int minutesForIndexStatic(MemberInfoDialog d, int which) {
		return d.minutesForIndex(which);
	}
	
	/**
	 * Maps selector indexes 0 to 4 to 60, 180, 360, 720 and 1440 minutes, which is 1, 3, 6, 12 and
	 * 24 hours. Index 5 maps to -1, and any other index maps to 0.
	 */
	private int minutesForIndex(int which) {
		switch (which) {
		case 0:
			return 60;
		case 1:
			return 180;
		case 2:
			return 360;
		case 3:
			return 720;
		case 4:
			return 1440;
		case 5:
			return -1;
		default:
			return 0;
		}
	}
	
}
