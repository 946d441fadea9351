package com.ixviria.star.ui.addmenu;

import android.widget.Toast;

import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.ShareHelper;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.videorecord.common.VideoPathManager;

class SendOpusActivity$5 implements ResponseCallback {

    final SendOpusActivity activity;

    SendOpusActivity$5(SendOpusActivity activity) {
        this.activity = activity;
    }

    /**
     * A type 2 topic with no time left still publishes, and the user only gets a notice. On
     * success the opus is shared and this screen finishes.
     */
    public void onSuccess(ParseResult result) {
        if (null != activity.topic && activity.topic.getType() == 2 && activity.topic.getRemainingMilliseconds() <= 0L) {
            Toast.makeText(activity, "\u4F60\u53C2\u52A0\u7684\u60AC\u8D4F\u5DF2\u7ECF\u7ED3\u675F\uFF0C\u548C\u8D4F\u91D1\u64E6\u80A9\u800C\u8FC7\u5566", 0).show();
        }
        TopicNavigator.trackVisit(activity, "publish_photograph_video");
        OpusInfo opusInfo = (OpusInfo) result.getData();
        ShareHelper.getInstance(activity).shareOpus(activity, opusInfo);
        VideoPathManager.getInstance().finishAll();
        activity.hideLoading();
        activity.finish();
    }

    /**
     * On failure only the progress is hidden, so the user can publish again.
     */
    public void onError(ParseResult result) {
        activity.hideLoading();
    }
}
