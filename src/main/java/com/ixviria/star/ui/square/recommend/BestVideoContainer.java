/*
 * Lays out up to four opus cards as a grid of two-per-row rows inside the LinearLayout found at
 * inflate time. setData rebuilds the row views only when the number of cards to show changes, then
 * rebinds every card to the matching list entry. A refresh with the same count therefore reuses
 * the existing BestVideoItem views and only changes their content.
 */
package com.ixviria.star.ui.square.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixviria.common.util.DisplayUtils;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;

import java.util.ArrayList;

public class BestVideoContainer extends RelativeLayout {
    /**
     * Cards in display order. Index i is always bound to data entry i, and the list size equals
     * the card count built by the last rebuild.
     */
    private ArrayList<BestVideoItem> items = new ArrayList<BestVideoItem>();
    private LinearLayout rowContainer;

    public BestVideoContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BestVideoContainer(Context context) {
        super(context);
    }

    public void onFinishInflate() {
        super.onFinishInflate();
        // setData writes into this row holder, so the container must be inflated from a layout
        // before setData is called.
        rowContainer = (LinearLayout) findViewById(R.id.container);
    }

    public void setData(ArrayList<OpusInfo> data) {
        // Caps the grid at four cards, i.e. two rows. An empty list gives zero and clears any
        // earlier cards.
        int num = Math.min(data.size(), 4);
        if (num != items.size()) {
            rowContainer.removeAllViews();
            items.clear();
            int hGap = DisplayUtils.dpToPx(7);
            // Each row spends three gaps in total: an outer hGap, two inner halves and another
            // outer hGap. For example, a 1080 px screen with an hGap of 21 px gives (1080 - 63) /
            // 2 = 508 px per card.
            int itemWidth = (DisplayUtils.screenWidth - 3 * hGap) / 2;
            LinearLayout rowParent = null;
            for (int i = 0; i < num; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth,
                        LayoutParams.WRAP_CONTENT);
                BestVideoItem item = (BestVideoItem) LayoutInflater.from(getContext()).inflate(
                        R.layout.square_recommend_best_video_item, null);
                // Even indices open a new row, so an odd index always finds rowParent set by the
                // previous iteration. An odd card count leaves the last row with a single
                // left-hand card.
                if (i % 2 == 0) {
                    rowParent = new LinearLayout(getContext());
                    LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    rowLp.bottomMargin = hGap;
                    rowContainer.addView(rowParent, rowLp);
                    lp.leftMargin = hGap;
                    lp.rightMargin = hGap / 2;
                    rowParent.addView(item, lp);
                } else {
                    lp.leftMargin = hGap / 2;
                    lp.rightMargin = hGap;
                    rowParent.addView(item, lp);
                }
                items.add(item);
            }
        }
        // items.size() equals the capped count and is never more than data.size(), so data.get(i)
        // stays in range.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bind(data.get(i));
        }
    }

}
