/*
 * Shows a vertical list of hot-topic cards, one per entry with no cap; the "more" button is hidden
 * as soon as the layout is inflated. setData recreates the cards only when the entry count
 * changes, then binds each one to three things: its topic, a remote background URL taken by
 * position from DataManager's hot-topic background list, and a randomly chosen local background
 * drawable.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;
import java.util.Random;

public class HotTopicInfoContainer extends RelativeLayout {
    /**
     * Local background drawables handed to each card as the image shown before, or instead of, a
     * remote background.
     */
    private static final int[] backgrounds = new int[] { R.drawable.recommend_hot_opus_bg_1,
            R.drawable.recommend_hot_opus_bg_2, R.drawable.recommend_hot_opus_bg_3,
            R.drawable.recommend_hot_opus_bg_4, R.drawable.recommend_hot_opus_bg_5,
            R.drawable.recommend_hot_opus_bg_2, R.drawable.recommend_hot_opus_bg_6 };
    private LinearLayout moreButton;
    private LinearLayout itemContainer;
    private ArrayList<HotTopicInfoItem> items = new ArrayList<HotTopicInfoItem>();
    public HotTopicInfoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicInfoContainer(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        moreButton = (LinearLayout) findViewById(R.id.moreBtn);
        moreButton.setVisibility(View.GONE);
        itemContainer = (LinearLayout) findViewById(R.id.container);
    }

    public void setData(ArrayList<TopicInfo> data) {
        int num = data.size();
        // When the count is unchanged, the inflated cards are reused and only rebound.
        if (num != items.size()) {
            itemContainer.removeAllViews();
            items.clear();
            for (int i = 0; i < num; i++) {
                HotTopicInfoItem item = (HotTopicInfoItem) LayoutInflater.from(getContext())
                        .inflate(R.layout.square_recommend_hot_topicinfo_item, null);
                itemContainer.addView(item);
                items.add(item);
            }
        }
        String[] bg = DataManager.getInstance().getHotTopicBackground();
        // A new Random is created on each call, so the local backgrounds are reshuffled every time
        // setData runs, even with unchanged data.
        Random rand = new Random();
        for (int i = 0; i < items.size(); i++) {
            String url = "";
            // A missing list, or one shorter than the card count, leaves the URL empty.
            // HotTopicInfoItem treats an empty URL as no remote background.
            if (bg != null && bg.length > i) {
                url = bg[i];
            }
            // For example, with three background URLs and five topics, cards 3 and 4 get "" and
            // keep only their rand.nextInt(6) local drawable.
            items.get(i).bind(data.get(i), url, backgrounds[rand.nextInt(6)]);
        }
    }

}
