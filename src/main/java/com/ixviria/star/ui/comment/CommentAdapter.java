/*
 * Adapts a list of comments for a ListView. Each row shows the commenter's avatar and name, an
 * optional "reply to" name, the time and the text, and tapping the avatar opens that user's page.
 * Row views are reused through a CommentViewHolder kept in the view's tag.
 */
package com.ixviria.star.ui.comment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviria.common.component.AvatarImageView;
import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.DateUtils2;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.CommentInfo;
import com.ixviria.star.ui.Navigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter {
    Context context;
    private ArrayList<CommentInfo> comments;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is replaced by an empty one, so after this call getItem and getView index a real
     * list. Observers are not notified here.
     */
    public void setComments(ArrayList<CommentInfo> comments) {
        if (comments == null) {
            this.comments = new ArrayList<CommentInfo>();
        } else {
            this.comments = comments;
        }
    }

    @Override
    public int getCount() {
        // Returns 0 until setComments has been called, so a list view asks for no rows while
        // comments is still null.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Child views are looked up only when a row is first inflated. Reused rows take the holder
        // from the tag, which saves repeated findViewById calls.
        if (convertView == null) {
            holder = new CommentViewHolder(this);
            convertView = View.inflate(context, R.layout.comment_list_item, null);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.head_icon);
            holder.personName = (TextView) convertView.findViewById(R.id.personName);
            holder.reply = (TextView) convertView.findViewById(R.id.reply);
            holder.replyName = (TextView) convertView.findViewById(R.id.replyName);
            holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final CommentInfo info = comments.get(position);

        // Only an AvatarImageView can show the verified mark, so a plain ImageView from the layout
        // is left as it is.
        if (holder.headIcon instanceof AvatarImageView) {
            ((AvatarImageView) holder.headIcon).setV(info.getUserInfo().isAuthentication());
        }
        ImageFetcher.getInstance(context, 1)
                .loadImage(info.getUserInfo().getPortraitUrl() + "-wh100",
                        holder.headIcon);
        holder.personName.setText(info.getUserInfo().getNickName());
        // 回复状态显示
        if (info.getParentCommentUserInfo() != null) {
            holder.reply.setText("回复 ");
            holder.replyName.setText(info.getParentCommentUserInfo().getNickName() + "：");
        } else {
            holder.reply.setText("");
            holder.replyName.setText("");
        }

        // A new listener is set on every bind. It captures this row's comment, so a reused row
        // opens the right user.
        holder.headIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserDetail(context, info.getUserInfo().getUserId());
            }
        });
        // The comment time is parsed, then printed as month-day-hour:minute. For example, 5 March
        // at 14:07 shows as "03-05-14:07", with no year.
        String timeString = new SimpleDateFormat("MM-dd-HH:mm")
                .format(DateUtils2.parseDateTime(info.getCommentTime()));

        holder.timeText.setText(timeString);
        holder.content.setText(info.getComments());
        return convertView;
    }

}
