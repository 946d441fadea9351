/*
 * Shows a single opus card that sizes its thumbnail from the screen width and shows a placeholder,
 * then a remote thumbnail, plus the topic name; a tap opens the opus detail screen for the bound
 * opus.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.ui.Navigator;

public class BestVideoItem extends LinearLayout implements View.OnClickListener {
    private OpusInfo opusInfo;
    private ImageView thumbnail;
    private TextView title;

    public BestVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestVideoItem(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        thumbnail = (ImageView) findViewById(R.id.videoThumbail);
        ViewGroup.LayoutParams lp = thumbnail.getLayoutParams();
        // The height depends only on the screen width, not on the width the container assigns. The
        // two stay in step only because both are derived from DisplayUtils.screenWidth.
        lp.height = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(33)) / 2;
        title = (TextView) findViewById(R.id.topicName);
        setOnClickListener(this);
    }

    public void bind(OpusInfo opusInfo) {
        this.opusInfo = opusInfo;
        // A local placeholder is set first, so a rebound card does not keep showing the previous
        // opus while the remote image loads.
        thumbnail.setImageResource(AppUtil.randomSkinId());
        // The "-wh200" suffix is appended directly to the thumbnail URL before loading.
        ImageFetcher.getInstance(getContext()).loadImage(
                this.opusInfo.getThumbnailUrl() + "-wh200", thumbnail);
        title.setText(this.opusInfo.getTopicInfo().getName());
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on the card itself in onFinishInflate, and navigation
        // uses the opus from the last bind.
        if (v == this) {
            Navigator.openOpusDetail(getContext(), opusInfo.getId(), opusInfo.getTopicInfo());
        }
    }
}
