/*
 * Binds topic rows for a list, each showing the topic name, the owner avatar, a reward (gift icon
 * or formatted amount), a countdown and four preview cells for the topic's works. bindItemView
 * builds a row once, keeps its views in a ThemeViewHolder and reuses it for later positions. On
 * each bind it writes the row position into the avatar, the row head and every cell's
 * ThemeItemTag. onClick reads those positions back to find the topic or work in topics and open
 * its detail screen, so the indexes refer to the list that was bound when the row was drawn.
 */
package com.ixviria.star.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.util.AppUtil;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.OpusInfo;
import com.ixviria.star.data.bean.TopicInfo;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.ixviria.star.ui.tablistview.TabBaseAdapter;

import java.util.ArrayList;

public class ThemeTopicAdapter extends TabBaseAdapter implements View.OnClickListener {
    /**
     * Used for inflating rows, loading images, reading strings and starting navigation.
     */
    private Context context2;
    /**
     * Fixed at construction; when false the crown view is never touched in bindItemView.
     */
    private boolean showRank;
    /**
     * getCount and getItem guard against null here, but bindItemView and onClick index it
     * directly.
     */
    public ArrayList<TopicInfo> topics = new ArrayList();

    public ThemeTopicAdapter(Context context) {
        super(context);
        this.context2 = context;
        this.showRank = false;
    }

    public ThemeTopicAdapter(Context context, boolean showRank) {
        super(context);
        this.context2 = context;
        this.showRank = showRank;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next bind.
     */
    public void setTopics(ArrayList<TopicInfo> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.topics == null ? 0 : this.topics.size();
    }

    @Override
    public Object getItem(int position) {
        return this.topics == null ? null : this.topics.get(position);
    }

    /**
     * Rows can be tapped: the topic tab opens a row's topic on a tap.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(convertView, position);
    }

    /**
     * Builds a row when convertView is null or has no holder tag; otherwise it reuses the holder
     * and overwrites every view state that differs between topic types.
     */
    public View bindItemView(View convertView, int position) {
        View v;
        ThemeViewHolder holder;
        int i;
        ThemeWorksItemView themeWorksItemView;
        // A view without a holder tag was not built here, so it cannot be reused.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ThemeViewHolder();
            v = LayoutInflater.from(this.context2).inflate(R.layout.theme_works_item_container, null);
            holder.nameText = (TextView) v.findViewById(R.id.topic_name);
            holder.ownerHeadImage = (AvatarImageView) v.findViewById(R.id.topic_owner_head);
            holder.awardText = (TextView) v.findViewById(R.id.topic_award);
            holder.giftIcon = (ImageView) v.findViewById(R.id.gift_icon);
            holder.timeText = (TextView) v.findViewById(R.id.time);
            holder.cellContainer = (LinearLayout) v.findViewById(R.id.cell_container);
            holder.awardInfoLayout = (LinearLayout) v.findViewById(R.id.topic_award_info);
            // Each of the four cells gets weight 1 and 7dp side margins, so they share the row
            // width equally.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (i = 0; i < 4; i++) {
                themeWorksItemView = (ThemeWorksItemView) LayoutInflater.from(this.context2).inflate(R.layout.theme_wroks_item, null);
                themeWorksItemView.setBackgroundResource(AppUtil.randomSkinId());
                lp.weight = 1.0f;
                lp.leftMargin = DisplayUtils.dpToPx(7.0f);
                lp.rightMargin = DisplayUtils.dpToPx(7.0f);
                holder.cellContainer.addView(themeWorksItemView, lp);
            }
            holder.headView = v.findViewById(R.id.theme_cell_head);
            // The holder tag is what makes the reuse check above succeed on later calls.
            v.setTag(holder);
            holder.headView.setOnClickListener(this);
            holder.ownerHeadImage.setOnClickListener(this);
        } else {
            v = convertView;
            holder = (ThemeViewHolder) v.getTag();
        }
        ((LinearLayout.LayoutParams) v.findViewById(R.id.theme_cell).getLayoutParams()).topMargin = position == 0 ? DisplayUtils.dpToPx(7.0f) : 0;
        TopicInfo topic = (TopicInfo) this.topics.get(position);
        holder.nameText.setText(topic.getName());
        // Type 1 topics hide the award, time, crown and time icon and use a different arrow; the
        // else branch turns them back on for recycled rows.
        if (topic.getType() == 1) {
            holder.awardInfoLayout.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
            v.findViewById(R.id.crown).setVisibility(View.GONE);
            v.findViewById(R.id.time_icon).setVisibility(View.GONE);
            v.findViewById(R.id.arrow_more).setBackgroundResource(R.drawable.arrow_right_4);
        } else {
            holder.awardInfoLayout.setVisibility(View.VISIBLE);
            holder.ownerHeadImage.setV(topic.getUserInfo().isAuthentication());
            // The avatar URL gets a fixed size suffix appended before loading.
            ImageFetcher.getInstance(this.context2, 1).loadImage(topic.getUserInfo().getPortraitUrl() + "-wh100", holder.ownerHeadImage);
            // A reward prize replaces the text amount with its icon, and each branch hides the
            // other view so recycled rows stay consistent.
            if (topic.getRewardPrize() != null) {
                holder.awardText.setVisibility(View.GONE);
                holder.giftIcon.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance(this.context2).loadImage(topic.getRewardPrize().getIcon() + "-wh100", holder.giftIcon);
            } else {
                holder.giftIcon.setVisibility(View.GONE);
                holder.awardText.setVisibility(View.VISIBLE);
                holder.awardText.setText("赏" + MoneyFormatter.formatCents(topic.getReward()) + this.context2.getString(R.string.send_topic_reward_unit));
            }
            // Positions 0, 1 and 2 get crown_1, crown_2 and crown_3; every later position has its
            // crown hidden.
            if (this.showRank) {
                if (position == 0 || position == 1 || position == 2) {
                    if (v.findViewById(R.id.crown).getVisibility() != 0) {
                        v.findViewById(R.id.crown).setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        v.findViewById(R.id.crown).setBackgroundResource(R.drawable.crown_1);
                    } else if (position == 1) {
                        v.findViewById(R.id.crown).setBackgroundResource(R.drawable.crown_2);
                    } else if (position == 2) {
                        v.findViewById(R.id.crown).setBackgroundResource(R.drawable.crown_3);
                    }
                } else if (v.findViewById(R.id.crown).getVisibility() != 8) {
                    v.findViewById(R.id.crown).setVisibility(View.GONE);
                }
            }
            holder.timeText.setVisibility(View.VISIBLE);
            // A positive remaining time shows a countdown; zero or negative shows the ended text.
            long diff = topic.getRemainingMilliseconds();
            if (diff > 0) {
                holder.timeText.setText("离结束还有" + DateUtils2.formatDuration(diff));
            } else {
                holder.timeText.setText("已结束");
            }
            v.findViewById(R.id.time_icon).setVisibility(View.VISIBLE);
            v.findViewById(R.id.arrow_more).setBackgroundResource(R.drawable.arrow_right_1);
        }
        // Stored so onClick can map a tap on the avatar or the head back to a row.
        holder.ownerHeadImage.setPostion(position);
        holder.headView.setTag(Integer.valueOf(position));
        ArrayList<OpusInfo> opusList = topic.getOpusInfoList();
        // Caps the works shown at four; with two works, cells 0 and 1 show previews and cells 2
        // and 3 get the empty background.
        int count = Math.min(4, opusList.size());
        for (i = 0; i < 4; i++) {
            themeWorksItemView = (ThemeWorksItemView) holder.cellContainer.getChildAt(i);
            if (i < count) {
                OpusInfo opusInfo = (OpusInfo) opusList.get(i);
                themeWorksItemView.setPreviewImageUrl(opusInfo.getThumbnailUrl() + "-wh200");
                themeWorksItemView.setPreviewCount(opusInfo.getPraiseNum());
            } else {
                themeWorksItemView.setEmptyBg(R.drawable.empty_bg_reward_bg);
            }
            // Each cell carries its row and cell index so a tap on an empty cell can still be told
            // apart in onClick.
            themeWorksItemView.setTag(new ThemeItemTag(position, i));
            themeWorksItemView.setOnClickListener(this);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Avatar and head taps are matched by view id; preview cells are matched by type.
        int id = v.getId();
        if (R.id.topic_owner_head == id) {
            if (v instanceof AvatarImageView) {
                // The avatar's stored position selects the topic whose owner is opened.
                int p = ((AvatarImageView) v).getPostion();
                Navigator.openUserDetail(this.context2, ((TopicInfo) this.topics.get(p)).getUserInfo().getUserId());
            }
        } else if (R.id.theme_cell_head == id) {
            TopicNavigator.trackVisit(this.context2, "click_found_topic");
            int position = ((Integer) v.getTag()).intValue();
            Navigator.openTopicDetail(this.context2, ((TopicInfo) this.topics.get(position)).getId());
        } else if (v instanceof ThemeWorksItemView) {
            ThemeItemTag tag = (ThemeItemTag) v.getTag();
            // Opens the work only when both indexes exist; for example row 3 with two works tapped
            // at cell 3 fails the check, because 2 is not greater than 3.
            if (this.topics.size() > tag.groupPosition && ((TopicInfo) this.topics.get(tag.groupPosition)).getOpusInfoList().size() > tag.childPosition) {
                TopicNavigator.trackVisit(this.context2, "click_found_topic_video");
                Navigator.openOpusDetail(this.context2, ((OpusInfo) ((TopicInfo) this.topics.get(tag.groupPosition)).getOpusInfoList().get(tag.childPosition)).getId(), (TopicInfo) this.topics.get(tag.groupPosition));
            } else {
                // Taps on empty cells, or on cells whose work list shrank since binding, fall back
                // to the topic's detail screen.
                Navigator.openTopicDetail(this.context2, ((TopicInfo) this.topics.get(tag.groupPosition)).getId());
            }
        }
    }
}
