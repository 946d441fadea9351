/*
 * Static helpers that start activities, each putting the intent extras its target screen reads.
 * Some paths add a condition first. Topic detail can be skipped when ThemeDetailActivity is
 * already on top, the chat room sends guests to login instead, and banner targets are dispatched
 * by runtime type and banner type. loadTopicAndOpen fetches a topic asynchronously and opens opus
 * detail only once it can read the topic from the repository cache.
 */
package com.ixviria.star.ui;

import android.content.Context;
import android.content.Intent;

import com.ixviria.common.util.AppUtil;
import com.ixviria.star.data.bean.RecommendBannerInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.api.SessionHandler;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.im.IMChatActivity;
import com.ixviria.star.ui.settings.RecommendWebViewActivity;
import com.ixviria.star.ui.square.OpusDetailActivity;
import com.ixviria.star.ui.themelist.ThemeDetailActivity;
import com.ixviria.star.ui.user.UserDetailActivity;

public class Navigator {
	
	public static void openTopicDetail(Context context, long topicId) {
		openTopicDetailUnlessVisible(context, topicId, false);
	}
	
	public static void openTopicDetailUnlessVisible(Context context, long topicId, boolean unlessVisible) {
		// Starts nothing only when unlessVisible is true and ThemeDetailActivity is the top
		// activity. openTopicDetail passes false, so it always starts the screen.
		if (unlessVisible && AppUtil.isTopActivity(context, "ThemeDetailActivity")) {
			// Current active Activity is ThemeDetailActivity
		} else {
			Intent intent = new Intent(context, ThemeDetailActivity.class);
	    	// The id is stored as a long extra, so the receiver must read it as a long.
	    	intent.putExtra("id", topicId);
	    	context.startActivity(intent);
		}
	}
	
	/**
	 * Same as openUserDetail, plus an int "index" extra.
	 */
	public static void openUserDetailAt(Context context, int userId, int i) {
		Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("index", i);
        intent.putExtra("userId", userId);
		context.startActivity(intent);
	}
	
	public static void openUserDetail(Context context, int userId) {
		Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Defaults to not showing comments and to playing on first resume.
	 */
	public static void openOpusDetail(Context context, long opusId, TopicInfo topicInfo) {
		openOpusDetailWithOptions(context, opusId, topicInfo, false, true);
	}
	
	public static void openOpusDetailWithOptions(Context context, long opusId, TopicInfo topicInfo, boolean showComment, boolean firstResumePlay) {
		Intent intent = new Intent(context, OpusDetailActivity.class);
        // topicInfo must not be null, since its name is read here. The whole object also travels
        // as an extra.
        intent.putExtra("title", topicInfo.getName());
        intent.putExtra("topicInfo", topicInfo);
        intent.putExtra("showComment", showComment);
        intent.putExtra("play", firstResumePlay);
        intent.putExtra("id", opusId);
		context.startActivity(intent);
	}

	/**
	 * Requests the topic first and reads it back with getCachedTopicInfo on success. Nothing opens on error
	 * or when the topic is still absent.
	 */
	public static void loadTopicAndOpen(final Context context, final long opusId, final long topicId, final boolean showComment, final boolean firstResumePlay) {
		// Passes request code 0 with topicId after the callback. The success result is ignored,
		// and the topic is read back from the repository cache instead.
		DataManager.getInstance().getTopicRepository().loadTopicInfo(0, new ResponseCallback() {

			@Override
			public void onSuccess(ParseResult result) {
				TopicInfo topicInfo = DataManager.getInstance().getTopicRepository().getCachedTopicInfo(topicId);
				if (topicInfo != null) {
					Navigator.openOpusDetailWithOptions(context, opusId, topicInfo, showComment, firstResumePlay);
				}
			}

			@Override
			public void onError(ParseResult result) {
			}

		}, topicId);
	}

	/**
	 * A TopicInfo opens its own id. A RecommendBannerInfo of type 1 opens its topic id, and one of
	 * type 2 opens the web view. Any other object or banner type does nothing.
	 */
	public static void openBannerTarget(Context context, Object target) {
		if (target instanceof TopicInfo) {
			final TopicInfo topicInfo = (TopicInfo)target;
			Navigator.openTopicDetail(context, topicInfo.getId());
		} else if (target instanceof RecommendBannerInfo) {
			final RecommendBannerInfo bannerInfo = (RecommendBannerInfo)target;
			if (1 == bannerInfo.getType()) {
				Navigator.openTopicDetail(context, bannerInfo.getTopicId());
			} else if (2 == bannerInfo.getType()) {
				String url = bannerInfo.getWebUrl();
				// Only a null URL is skipped. An empty string still starts the web view.
				if (null != url) {
					Intent intent = new Intent(context, RecommendWebViewActivity.class);
					intent.putExtra("url", url);
					context.startActivity(intent);
				}
			}
		}
	}

	public static void openChatRoom(Context context, long topicId, String topicTitle) {
		// Guests go to the login screen instead of the chat activity.
		if (DataManager.getInstance().getUserManager().isGuest()) {
    		SessionHandler.startLoginActivity(context);
        } else {
        	Intent intent = new Intent(context, IMChatActivity.class);
        	intent.putExtra("topicId", topicId);
        	intent.putExtra("topicTitle", topicTitle);
        	context.startActivity(intent);
        }
	}
}
