/*
 * Shows a grid of up to four rewarded-opus cards, two per row, plus a "more" button that records a
 * visit and opens ThemeHistoryWorksActivity. setData rebuilds the rows only when the card count
 * changes, then rebinds every card by index. It follows the same scheme as BestVideoContainer, but
 * with a separate inner gap.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.theme.ThemeHistoryWorksActivity;

import java.util.ArrayList;

public class RewardedContainer extends RelativeLayout implements View.OnClickListener {
    /**
     * Cards in display order, bound one-to-one to the first entries of the latest data.
     */
    private ArrayList<RewardedItem> items = new ArrayList<RewardedItem>();
    private LinearLayout moreButton;
    private LinearLayout itemContainer;

    public RewardedContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardedContainer(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        moreButton = (LinearLayout) findViewById(R.id.moreBtn);
        moreButton.setOnClickListener(this);
        itemContainer = (LinearLayout) findViewById(R.id.container);
    }

    public void setData(ArrayList<OpusInfo> data) {
        // At most four cards are shown. Zero entries clears the grid.
        int num = Math.min(data.size(), 4);
        if (num != items.size()) {
            itemContainer.removeAllViews();
            items.clear();
            int hGap = DisplayUtils.dpToPx(7);
            int vGap = DisplayUtils.dpToPx(2);
            // Each row spends hGap on both outer edges and vGap twice between the cards, matching
            // the margins set below. For example, a 1080 px screen with hGap 21 px and vGap 6 px
            // gives (1080 - 42 - 12) / 2 = 513 px per card.
            int itemWidth = (DisplayUtils.screenWidth - 2 * hGap - 2 * vGap) / 2;
            LinearLayout rowParent = null;
            for (int i = 0; i < num; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
                        LayoutParams.WRAP_CONTENT);
                RewardedItem item = (RewardedItem) LayoutInflater.from(getContext()).inflate(
                        R.layout.square_recommend_rewarded_item, null);
                // Even indices start a new row and take the left slot. Odd indices join the row
                // opened just before them.
                if (i % 2 == 0) {
                    rowParent = new LinearLayout(getContext());
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Rows are separated vertically by hGap, not by vGap.
                    rowLp.bottomMargin = hGap;
                    itemContainer.addView(rowParent, rowLp);
                    lp.leftMargin = hGap;
                    lp.rightMargin = vGap;
                    rowParent.addView(item, lp);
                } else {
                    lp.leftMargin = vGap;
                    lp.rightMargin = hGap;
                    rowParent.addView(item, lp);
                }
                items.add(item);
            }
        }
        // items.size() equals the capped count and never exceeds data.size(), so data.get(i) stays
        // in range.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bind(data.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        // Only moreButton is registered with this listener, which happens in onFinishInflate.
        if (v == moreButton) {
            TopicNavigator.trackVisit(getContext(), "click_home_rewarded_opus_more");
            Intent intent = new Intent(getContext(), ThemeHistoryWorksActivity.class);
            getContext().startActivity(intent);
        }
    }

}
