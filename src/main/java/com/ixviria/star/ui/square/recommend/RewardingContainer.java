/*
 * Shows up to five rewarding topics in five fixed item views from the layout, plus a "more" button
 * that records a visit and opens ThemeRewardingActivity. The item views are looked up once and all
 * hidden. setData then shows and binds one view per entry and hides the rest.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixviria.star.R;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.theme.ThemeRewardingActivity;

import java.util.ArrayList;

public class RewardingContainer extends RelativeLayout implements View.OnClickListener {
    private LinearLayout moreButton;
    private LinearLayout container;
    /**
     * Always five slots, indexed by data position. Its length must match itemIds.
     */
    private RewardingItem[] items;
    /**
     * Maps each data position to a view id: position 2 goes to item_5, and positions 3 and 4 go to
     * item_4 and item_3.
     */
    private int[] itemIds = new int[] { R.id.item_1, R.id.item_2, R.id.item_5, R.id.item_4,
            R.id.item_3 };

    public RewardingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardingContainer(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        moreButton = (LinearLayout) findViewById(R.id.moreBtn);
        moreButton.setOnClickListener(this);
        // Items are looked up under the item view nested inside the container view.
        container = (LinearLayout) findViewById(R.id.container).findViewById(R.id.item);
        items = new RewardingItem[5];
        for (int i = 0; i < itemIds.length; i++) {
            items[i] = (RewardingItem) container.findViewById(itemIds[i]);
            items[i].setVisibility(View.GONE);
        }
    }

    public void setData(ArrayList<TopicInfo> data) {
        int num = data.size();
        // Entries past the fifth are ignored. Each slot also receives its position, which
        // RewardingItem uses to vary the name text.
        for (int i = 0; i < itemIds.length; i++) {
            if (i < num) {
                items[i].bind(data.get(i), i);
                items[i].setVisibility(View.VISIBLE);
            } else {
                items[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == moreButton) {
            TopicNavigator.trackVisit(getContext(), "click_home_in_offer_a_reward_more");
            Intent intent = new Intent(getContext(), ThemeRewardingActivity.class);
            getContext().startActivity(intent);
        }
    }
}
