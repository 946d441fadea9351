package com.ixviria.star.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.CustomPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.theme.classic.PlatformListPage;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.ApiUrls;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements PlatformActionListener so ShareSDK can report each action's result, and
 * Handler.Callback so UIHandler can pass that result back on the UI thread.
 */
public class ShareHelper implements Handler.Callback, PlatformActionListener {

    /**
     * The four platform fields are static, so they are shared by every ShareHelper; initPlatforms
     * fills them and sendToPlatforms reads them. They stay null until initPlatforms has run.
     */
    static Platform weiboPlatform;
    static Platform wechatMomentsPlatform;
    static Platform qqPlatform;
    static Platform qzonePlatform;
    /**
     * Lazy singleton used by getInstance; it holds whichever Context created it first.
     */
    private static ShareHelper instance;
    /**
     * Rebuilt as a fresh list on each initPlatforms call; holds every non-custom platform, not
     * just the four bound ones.
     */
    private static ArrayList<Platform> platforms;
    /**
     * Used by handleMessage to show toasts.
     */
    Context context;
    private View weiboView;
    private View wechatMomentsView;
    private View qqView;
    private View qzoneView;

    public ShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized, so two threads calling it at the same time could each create an instance.
     * Later calls ignore their context argument.
     */
    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShareHelper(context);
        }
        return instance;
    }

    /**
     * Builds the texts for sharing one post and opens the picker. The title goes into a static
     * field of PlatformListPage, so it stays set for later dialogs until another call changes it.
     */
    public static void showOpusShareDialog(Context context, String title, TopicInfo topic,
            OpusInfo opus) {
        // Passing null title restores the default picker heading rather than leaving the previous
        // caller's heading.
        if (title != null) {
            PlatformListPage.sTitleText = title;
        } else {
            PlatformListPage.sTitleText = "转发/分享";
        }
        String shareTitle = "";
        String shareWeiboContent = "";
        String shareWechatContent = "";
        String shareDescription = "";
        // With topic id 5 and post id 9, this gives getShareUrl() + "opus/5/9".
        String shareUrl = ApiUrls.getShareUrl() + "opus/" + topic.getId() + "/" + opus.getId();
        // Type 1 uses the topic name as title. Type 2 builds reward texts. Any other type leaves
        // every text empty, though the picker still opens.
        if (topic.getType() == 1) {
            shareTitle = topic.getName();
            // An empty or null description falls back to a fixed line naming the author; otherwise
            // the topic's own description is used for both the description and the WeChat text.
            if (TextUtils.isEmpty(topic.getDescription())) {
                shareDescription =
                        "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？";
                shareWechatContent =
                        "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？";
            } else {
                shareDescription = topic.getDescription();
                shareWechatContent = topic.getDescription();
            }
            // Only the Weibo text carries the share URL and the app download link inline, since
            // Weibo gets no separate link field in the request.
            shareWeiboContent =
                    "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？" + shareUrl
                            + "小主APP下载地址：" + ApiUrls.getShareWebLink();
        } else if (topic.getType() == 2) {
            // State 2 selects the wording for a reward still being competed for. Every other state
            // uses the wording for a reward already won. Both show the reward through
            // MoneyFormatter.formatCents.
            if (topic.getState() == 2) {
                shareTitle = "来小主，帮@" + opus.getUserInfo().getNickName() + "争夺" + MoneyFormatter
                        .formatCents(topic.getReward()) + "元！";
                shareDescription =
                        "@" + opus.getUserInfo().getNickName() + "正在#小主#争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元#" + topic.getName() + "#奖励！快来助TA一“赞”之力！";
                shareWeiboContent =
                        "小主，让有趣的视频变有价！@" + opus.getUserInfo().getNickName() + "正在小主争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元#" + topic.getName() + "#奖励~快来助TA一“赞”之力！"
                                + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                shareWechatContent =
                        "#" + topic.getName() + "#@" + opus.getUserInfo().getNickName() + "正在小主争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元奖励！快来助TA一“赞”之力！";
            } else {
                shareTitle = "#小主短视频#这个视频在小主价值" + MoneyFormatter.formatCents(topic.getReward()) + "元！";
                shareDescription =
                        "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic.getName() + "#奖励" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元！客官您不围观个三五秒么？";
                shareWeiboContent =
                        "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic.getName() + "#奖励" + MoneyFormatter
                                .formatCents(topic.getReward())
                                + "元！客官您不围观个三五秒么？" + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                shareWechatContent = "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic
                        .getName() + "#奖励" + MoneyFormatter
                        .formatCents(topic.getReward()) + "元！客官您不围观个三五秒么？";
            }
        }
        // The suffix is appended to whatever thumbnail URL the post has; for example "…/a.jpg"
        // becomes "…/a.jpg-wh300".
        String shareImageUrl = opus.getThumbnailUrl() + "-wh300";
        // The post id is passed through, although showShareMenu does not read it.
        showShareMenu(context, opus.getId(), shareTitle, shareImageUrl, shareUrl, shareWeiboContent,
                shareWechatContent, shareDescription);
    }

    /**
     * Same flow as showOpusShareDialog, but for a topic. It links to the topic page and always
     * uses the fixed app icon image.
     */
    public static void showTopicShareDialog(Context context, String title, TopicInfo topic) {
        if (title != null) {
            PlatformListPage.sTitleText = title;
        } else {
            PlatformListPage.sTitleText = "转发/分享";
        }
        String shareTitle = "";
        String shareWeiboContent = "";
        String sharWechatContent = "";
        String shareDescription = "";
        // For topic id 5 this gives getShareUrl() + "topic/5".
        String shareUrl = ApiUrls.getShareUrl() + "topic/" + topic.getId();
        if (topic.getType() == 1) {
            // Type 1 names the logged-in account, so DataManager must already hold an account with
            // user info. Type 2 names the topic's creator instead.
            shareTitle = "@" + DataManager.getInstance().getAccount().getUserInfo().getNickName()
                    + " 邀你一起拍#" + topic.getName() + "#";
            shareDescription =
                    TextUtils.isEmpty(topic.getDescription()) ? "#小主短视频，有趣应有价！" : topic.getDescription();
            shareWeiboContent =
                    "@" + DataManager.getInstance().getAccount().getUserInfo().getNickName()
                            + " 邀你一起拍#"
                            + topic.getName() + "#小主短视频，有趣应有价！";
            sharWechatContent =
                    "@" + DataManager.getInstance().getAccount().getUserInfo().getNickName()
                            + " 邀你一起拍#"
                            + topic.getName() + "#小主短视频，有趣应有价！";
        } else if (topic.getType() == 2) {
            // State 2 again means the reward is still open. The else branch uses the topic
            // description, or a fixed line when the description is empty.
            if (topic.getState() == 2) {
                shareTitle =
                        MoneyFormatter.formatCents(topic.getReward()) + "元悬赏征集#" + topic.getName()
                                + "#！有才如你，快来小主夺金！";
                shareDescription =
                        "@" + topic.getUserInfo().getNickName() + " 正在小主悬赏" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元征集#" + topic.getName()
                                + "#的创意视频！";
                shareWeiboContent =
                        "@" + topic.getUserInfo().getNickName() + " 正在小主悬赏" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元征集#" + topic.getName()
                                + "#的创意视频！" + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                sharWechatContent =
                        "@" + topic.getUserInfo().getNickName() + " 正在小主悬赏" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元征集#" + topic.getName()
                                + "#的创意视频！";
            } else {
                shareTitle = "#小主短视频#这些视频价值" + MoneyFormatter
                        .formatCents(topic.getReward()) + "元！";
                shareDescription =
                        TextUtils.isEmpty(topic.getDescription()) ? "来小主，创造有颜值有趣味的视频新玩法！"
                                : topic.getDescription();
                shareWeiboContent =
                        "#小主#  #" + topic.getName() + "# 下的视频价值" + MoneyFormatter
                                .formatCents(topic.getReward())
                                + "元，有料有看头！客官您不围观个三五秒么？" + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                sharWechatContent =
                        "#小主#  #" + topic.getName() + "# 下的视频价值" + MoneyFormatter
                                .formatCents(topic.getReward())
                                + "元，有料有看头！客官您不围观个三五秒么？";

            }
        }
        // Fixed image URL; not derived from the topic.
        String imageUrl = "http://cdn.example/image/app_icon.png";
        showShareMenu(context, 0, shareTitle, imageUrl, shareUrl, shareWeiboContent,
                sharWechatContent,
                shareDescription);
    }


    /**
     * Shares the list of rewarding topics with a fixed title, image and text.
     */
    public static void shareRewardingTopic(Context context) {
        shareContent(context, "分享",
                "http://cdn.example/image/app_icon.png",
                ApiUrls.getShareUrl() + "topic/listRewardingTopic", "来小主，创造有颜值有趣味的视频新玩法！");
    }

    /**
     * Uses one text for the Weibo, WeChat and description slots, so every platform gets the same
     * wording.
     */
    public static void shareContent(Context context, String shareTitle, String shareImageUrl,
            String shareUrl, String shareContent) {
        showShareMenu(context, 0, shareTitle, shareImageUrl, shareUrl, shareContent, shareContent,
                shareContent);
    }

    /**
     * Common path for all the static share entry points.
     */
    private static void showShareMenu(Context context, long opusId, String shareTitle,
            String shareImageUrl, String shareUrl, String shareWeiboContent,
            final String shareWechatContent, final String shareDescription) {
        // initSDK runs before the OnekeyShare is built, so the SDK is set up even if no earlier
        // code called it.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        // Makes authorization skip single sign-on through an installed client.
        oks.disableSSOWhenAuthorize();
        oks.setTitle(shareTitle);
        // The description is the default text. Per-platform wording is applied by the customizer
        // registered below.
        oks.setText(shareDescription);
        // The cast assumes R.drawable.app_icon decodes to a BitmapDrawable; any other drawable
        // type would throw ClassCastException here.
        Bitmap iconBm = ((BitmapDrawable) context.getResources()
                .getDrawable(R.drawable.app_icon)).getBitmap();
        // Passes the Weibo text, WeChat text, link, description, image URL and icon bitmap to
        // ShareContentCustomizer as OnekeyShare's content callback.
        oks.setShareContentCustomizeCallback(
                new ShareContentCustomizer(shareWeiboContent, shareWechatContent, shareUrl, shareDescription,
                        shareImageUrl, iconBm));
        oks.show(context);
    }

    /**
     * Must run before shareOpus or sendToPlatforms. Until initPlatforms has filled the static
     * platform fields, no platform passes the checks and nothing is sent.
     */
    public void bindShareButtons(View weiboView, View wechatMomentsView, View qqView,
            View qzoneView) {
        this.weiboView = weiboView;
        this.qqView = qqView;
        this.qzoneView = qzoneView;
        this.wechatMomentsView = wechatMomentsView;
        // The views must be non-null, since initPlatforms calls methods on each of them.
        initPlatforms();
    }

    /**
     * Builds the same texts as showOpusShareDialog, but takes the topic from the post itself.
     * Instead of opening a picker, it sends straight to the cached platforms.
     */
    public void shareOpus(Context context, OpusInfo opus) {
        TopicInfo topic = opus.getTopicInfo();
        String shareTitle = "";
        String shareWeiboContent = "";
        String shareWechatContent = "";
        String shareDescription = "";
        String shareUrl = ApiUrls.getShareUrl() + "opus/" + topic.getId() + "/" + opus.getId();
        if (topic.getType() == 1) {
            shareTitle = topic.getName();
            if (TextUtils.isEmpty(topic.getDescription())) {
                shareDescription =
                        "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？";
                shareWechatContent =
                        "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？";
            } else {
                shareDescription = topic.getDescription();
                shareWechatContent = topic.getDescription();
            }
            shareWeiboContent =
                    "#小主# @" + opus.getUserInfo().getNickName() + "的视频有料有看头！客官您不围观个三五秒么？" + shareUrl
                            + "小主APP下载地址：" + ApiUrls.getShareWebLink();
        } else if (topic.getType() == 2) {
            if (topic.getState() == 2) {
                shareTitle = "来小主，帮@" + opus.getUserInfo().getNickName() + "争夺" + MoneyFormatter
                        .formatCents(topic.getReward()) + "元！";
                shareDescription =
                        "@" + opus.getUserInfo().getNickName() + "正在#小主#争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元#" + topic.getName() + "#奖励！快来助TA一“赞”之力！";
                shareWeiboContent =
                        "小主，让有趣的视频变有价！@" + opus.getUserInfo().getNickName() + "正在小主争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元#" + topic.getName() + "#奖励~快来助TA一“赞”之力！"
                                + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                shareWechatContent =
                        "#" + topic.getName() + "#@" + opus.getUserInfo().getNickName() + "正在小主争夺" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元奖励！快来助TA一“赞”之力！";
            } else {
                shareTitle = "#小主短视频#这个视频在小主价值" + MoneyFormatter.formatCents(topic.getReward()) + "元！";
                shareDescription =
                        "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic.getName() + "#奖励" + MoneyFormatter
                                .formatCents(topic.getReward()) + "元！客官您不围观个三五秒么？";
                shareWeiboContent =
                        "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic.getName() + "#奖励" + MoneyFormatter
                                .formatCents(topic.getReward())
                                + "元！客官您不围观个三五秒么？" + shareUrl + "小主APP下载地址：" + ApiUrls
                                .getShareWebLink();
                shareWechatContent = "@" + opus.getUserInfo().getNickName() + "在小主获得#" + topic
                        .getName() + "#奖励" + MoneyFormatter
                        .formatCents(topic.getReward()) + "元！客官您不围观个三五秒么？";
            }
        }
        String shareImageUrl = opus.getThumbnailUrl() + "-wh300";
        // The same image URL and link go to every platform; only the text fields differ.
        sendToPlatforms(shareTitle, shareImageUrl, shareUrl, shareWeiboContent, shareWechatContent,
                shareDescription);
    }

    /**
     * Builds one parameter map per valid platform, keyed by the Platform object, and submits them
     * together. If no platform is valid, an empty map is submitted.
     */
    public void sendToPlatforms(String title, String image, String titleUrl,
            String shareWeiboContent, String shareWechatContent, String shareContent) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        HashMap<Platform, HashMap<String, Object>> shareRequests =
                new HashMap<Platform, HashMap<String, Object>>();

        // isValid is checked again here instead of reusing the tag set in initPlatforms, because
        // authorization may have changed since then.
        if (weiboPlatform != null && weiboPlatform.isValid()) {
            HashMap<String, Object> weiboHashMap = new HashMap<String, Object>();
            weiboHashMap.put("platform", weiboPlatform.getName());
            weiboHashMap.put("text", shareWeiboContent);
            weiboHashMap.put("titleUrl", titleUrl);
            weiboHashMap.put("imageUrl", image);
            shareRequests.put(weiboPlatform, weiboHashMap);
        }
        // WeChat Moments puts the WeChat text in "title" and the link in both "url" and
        // "titleUrl".
        if (wechatMomentsPlatform != null && wechatMomentsPlatform.isValid()) {
            HashMap<String, Object> wechatHashMap = new HashMap<String, Object>();
            wechatHashMap.put("platform", wechatMomentsPlatform.getName());
            wechatHashMap.put("title", shareWechatContent);
            wechatHashMap.put("titleUrl", titleUrl);
            wechatHashMap.put("url", titleUrl);
            wechatHashMap.put("imageUrl", image);
            shareRequests.put(wechatMomentsPlatform, wechatHashMap);
            // Only called when Moments is included in this batch.
            oks.shareVideoToWechat();
        }

        // QQ and QZone both get the general title plus the description text; they do not use the
        // Weibo or WeChat variants.
        if (qqPlatform != null && qqPlatform.isValid()) {
            HashMap<String, Object> qqHashMap = new HashMap<String, Object>();
            qqHashMap.put("platform", qqPlatform.getName());
            qqHashMap.put("text", shareContent);
            qqHashMap.put("title", title);
            qqHashMap.put("titleUrl", titleUrl);
            qqHashMap.put("imageUrl", image);
            shareRequests.put(qqPlatform, qqHashMap);
        }
        if (qzonePlatform != null && qzonePlatform.isValid()) {
            HashMap<String, Object> qzoneHashMap = new HashMap<String, Object>();

            qzoneHashMap.put("platform", qzonePlatform.getName());
            qzoneHashMap.put("text", shareContent);
            qzoneHashMap.put("title", title);
            qzoneHashMap.put("titleUrl", titleUrl);
            qzoneHashMap.put("imageUrl", image);
            shareRequests.put(qzonePlatform, qzoneHashMap);
        }

        // All requests go out in one call, in the iteration order of the HashMap rather than the
        // order they were added.
        oks.share(shareRequests);
    }


    /**
     * Looks up the four platforms among those ShareSDK knows about. It stores each in its static
     * field and sets its button's background and tag from isValid. It also runs again after each
     * share callback.
     */
    public void initPlatforms() {
        Platform[] allPlatforms = ShareSDK.getPlatformList();
        // A new list on each call avoids duplicate entries when this method runs repeatedly.
        platforms = new ArrayList<Platform>();
        if (allPlatforms != null) {
            for (Platform p : allPlatforms) {
                // Custom platforms are skipped and are not added to the list.
                if (p instanceof CustomPlatform) {
                    continue; // filter custom platforms.
                }

                // Names are matched against each SDK class's NAME constant. A platform missing
                // from getPlatformList keeps its previous static value and its button is left
                // unchanged.
                if (p.getName().equals(SinaWeibo.NAME)) {
                    weiboPlatform = p;
                    weiboView.setBackgroundResource(
                            p.isValid() ? R.drawable.share_weibo_p : R.drawable.share_weibo_n);
                    // The tag holds a Boolean with the platform's validity, for other code that
                    // reads the button later.
                    weiboView.setTag(p.isValid());
                } else if (p.getName().equals(WechatMoments.NAME)) {
                    wechatMomentsPlatform = p;
                    wechatMomentsView.setBackgroundResource(p.isValid() ? R.drawable
                            .share_wechat_moments_p : R.drawable.share_wechat_moments_n);
                    wechatMomentsView.setTag(p.isValid());
                } else if (p.getName().equals(QQ.NAME)) {
                    qqPlatform = p;
                    qqView.setBackgroundResource(
                            p.isValid() ? R.drawable.share_qq_p : R.drawable.share_qq_n);
                    qqView.setTag(p.isValid());
                } else if (p.getName().equals(QZone.NAME)) {
                    qzonePlatform = p;
                    qzoneView.setBackgroundResource(
                            p.isValid() ? R.drawable.share_qzone_p : R.drawable.share_qzone_n);
                    qzoneView.setTag(p.isValid());
                }

                // Every non-custom platform is added, including ones that match none of the four
                // names.
                platforms.add(p);
            }
            // Click listeners are replaced with empty ones on every call. If getPlatformList
            // returns null, the listeners and backgrounds are left as they were.
            weiboView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            wechatMomentsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            qqView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            qzoneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * onCancel, onComplete and onError all post the same message: arg1 = 1, arg2 = the SDK action
     * code, obj = the platform. Each outcome therefore leads to the same refresh.
     */
    @Override
    public void onCancel(Platform arg0, int arg1) {
        // The SDK may call back off the UI thread, so the message goes through UIHandler, which
        // delivers it to handleMessage where the views can be touched.
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * The result map in arg2 is not forwarded; only the platform and action code are placed in the
     * message.
     */
    @Override
    public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform arg0, int arg1, Throwable arg2) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = arg1;
        msg.obj = arg0;
        UIHandler.sendMessage(msg, this);
    }

    /**
     * Dispatches on arg1 and returns false, leaving the message open to other handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Platform platform = (Platform) msg.obj;
        switch (msg.arg1) {
            // Code 1 re-reads platform validity so the button backgrounds show the new
            // authorization state.
            case 1: {
                initPlatforms();
                break;
            }
            // Code 2 shows a verification-failed toast using the stored context; the break after
            // the block ends this case.
            case 2: {
                Toast.makeText(context, "验证失败!", Toast.LENGTH_SHORT).show();
            }
            break;
        }
        return false;
    }


}
