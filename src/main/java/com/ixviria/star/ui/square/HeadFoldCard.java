/*
 * Shows the people linked to an opus as a row of avatar views. bindData copies the avatars and
 * folds any overflow into a type 1 marker. rebuildHeads turns that list into evenly spaced views,
 * loads each picture and wires the clicks. A person opens their user detail, and the marker opens
 * the reward or praise list for opusId. Each bindData call clears and rebuilds the whole row.
 */
package com.ixviria.star.ui.square;

import android.content.Intent;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.component.AvatarImageView;
import com.ixviria.star.R;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.page.PraisePeopleListActivity;
import com.ixviria.star.ui.page.RewardPeopleListActivity;

import java.util.ArrayList;

/**
 * Row of avatars for an opus; more than seven are folded into a "more" button.
 */
public class HeadFoldCard extends LinearLayout {
    long opusId;
    ArrayList<AvatarItem> items;
    public int opusType;
    private boolean overflowed;
    private int shownCount;

    public HeadFoldCard(Context context) {
        super(context);
    }

    public HeadFoldCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(ArrayList<AvatarItem> avatars, int opusType, long opusId) {
        this.opusType = opusType;
        this.opusId = opusId;
        this.items = new ArrayList<AvatarItem>();
        // Example: 10 avatars give the first seven plus one marker, 8 items in all; exactly 7
        // avatars give all seven and no marker.
        overflowed = avatars.size() > 7;

        if (overflowed) {
            for (int i = 0; i < 7; i++) {
                items.add(avatars.get(i));
            }
            items.add(new AvatarItem(1, "", 0, false));
        } else {
            items.addAll(avatars);
        }

        rebuildHeads();
    }

    private void rebuildHeads() {
        this.removeAllViews();
        int gridSize = (int) getResources().getDimension(R.dimen.opus_detail_grid_size);
        int width = DisplayUtils.screenWidth - gridSize;
        int headSize = DisplayUtils.scalePx(72);

        // The width left after eight heads is split into 16 equal side margins, one on each side
        // of each head, and the same value is used top and bottom. Example: a 1000 px width with
        // 100 px heads gives (1000 - 800) / 16 = 12 px.
        int usable = (width - headSize * 8) / 16;
        // Eight is the most bindData can produce: seven avatars plus the marker.
        shownCount = Math.min(items.size(), 8);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(headSize, headSize);
        p.setMargins(usable, usable, usable, usable);

        for (int i = 0; i < shownCount; i++) {
            // The listener reads the items field at click time, so it sees whatever list the last
            // bindData stored.
            final int position = i;
            AvatarImageView avatarImage = new AvatarImageView(getContext());
            avatarImage.setImageResource(R.drawable.empty_photo_head);
            this.addView(avatarImage, p);
            if (items.get(i).type == 1) {
                // open
                avatarImage.setId(R.id.head_fold_open);
                avatarImage.setImageResource(R.drawable.button_more);
            } else {
                avatarImage.setV(items.get(i).verified);
                // The avatar key plus a fixed suffix forms the key handed to the image fetcher;
                // the placeholder set above stays until the image loads.
                String key = items.get(i).avatarKey + "-wh100";
                ImageFetcher.getInstance(getContext(), 1)
                        .loadImage(key, avatarImage);
            }
            avatarImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).type == 1) {
                        Intent intent = null;
                        // opusType 0 opens the reward list; any other value opens the praise list.
                        if (opusType == 0) {
                            // reward
                            intent = new Intent(getContext(), RewardPeopleListActivity.class);
                        } else {
                            // praise
                            intent = new Intent(getContext(), PraisePeopleListActivity.class);
                        }
                        intent.putExtra("opusId", opusId);
                        getContext().startActivity(intent);
                    } else {
                        Navigator.openUserDetail(getContext(), items.get(position).userId);
                    }
                }
            });
        }
    }
}
