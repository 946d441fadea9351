/*
 * Provides the one custom row type for the chat list: any message with a non-negative custom_type
 * attribute is drawn as a tip row. The row shows the custom_data text for type 1, plus a timestamp
 * that is hidden when the message is close in time to the previous one.
 */
package com.ixviria.star.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.util.DateUtils;
import com.ixviria.star.R;

import java.util.Date;

public class TipChatRowProvider implements EaseCustomChatRowProvider {
    private Context context;

    public TipChatRowProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getCustomChatRowTypeCount() {
        // only one custom chat row type: the tip row
        return 1;
    }

    @Override
    public int getCustomChatRowType(EMMessage message) {
        // If reading the attribute throws, the type stays -1. Messages with custom_type ≥ 0 get
        // row type 1, and all others get 0.
        int type = -1;
        try {
            type = message.getIntAttribute("custom_type", -1);
        } catch (Exception e) {}
        return type > -1 ? 1 : 0;
    }

    @Override
    public View createCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
        return LayoutInflater.from(context).inflate(R.layout.im_row_tip, null);
    }

    @Override
    public void updateCustomChatRow(View view, final EMMessage message, final int position, BaseAdapter adapter) {
        try {
            int type = message.getIntAttribute("custom_type", -1);
            String data = message.getStringAttribute("custom_data", null);
            // The tip text is set only for type 1 with data present. Other custom types keep the
            // layout's existing text.
            if (type == 1 && data != null) {
                TextView textView = ((TextView)view.findViewById(R.id.tip));
                textView.setText(data);
            }

            TextView timestamp = ((TextView)view.findViewById(R.id.timestamp));
            if (timestamp != null) {
                // The first row always shows its time. Later rows hide it when
                // DateUtils.isCloseEnough finds the previous message close in time. Any exception
                // leaves the row as it is.
                if (position == 0) {
                    timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                    timestamp.setVisibility(View.VISIBLE);
                } else {
                    EMMessage prevMessage = (EMMessage)adapter.getItem(position - 1);
                    if (prevMessage != null && DateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                        timestamp.setVisibility(View.GONE);
                    } else {
                        timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
                        timestamp.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {}
    }
}
