/*
 * Selector between a one-minute option and a five-minute option, built from inflated text views. A
 * click styles the chosen option as pressed and the other as normal, then passes the clicked
 * view's id to the listener. One minute is shown as selected right after inflation.
 */
package com.ixviria.star.videorecord.record.videocut.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.star.videorecord.DrawableIds;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.VideoRecordColors;

public class VideoCutTimeRadioGroup extends LinearLayout implements View.OnClickListener {
    private TextView oneMinuteView;
    private TextView fiveMinuteView;
    private IndexListener listener;

    public VideoCutTimeRadioGroup(Context context) {
        super(context);
    }

    public VideoCutTimeRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // The layout must contain both option views, because each one found here gets a click
        // listener straight away.
        oneMinuteView = (TextView) findViewById(IdRes.one_minute);
        oneMinuteView.setOnClickListener(this);
        fiveMinuteView = (TextView) findViewById(IdRes.five_minute);
        fiveMinuteView.setOnClickListener(this);
        // The initial state is applied without notifying the listener.
        setUIState(IdRes.one_minute);
    }

    /**
     * Styles by resource id: the selected option gets the pressed colour and background, and the
     * other gets white text and the normal background. The ten-second id leaves both views
     * unchanged.
     */
    public void setUIState(int id) {
        if (id == IdRes.ten_second) {
            // nothing to update for the ten second option
        } else if (id == IdRes.one_minute) {
            oneMinuteView.setTextColor(getResources().getColor(VideoRecordColors.video_time_radio_p_color));
            fiveMinuteView.setTextColor(getResources().getColor(android.R.color.white));
            oneMinuteView.setBackgroundDrawable(getResources().getDrawable(DrawableIds.video_record_time_btn_p));
            fiveMinuteView.setBackgroundDrawable(getResources().getDrawable(DrawableIds.video_record_time_btn_n));
        } else if (id == IdRes.five_minute) {
            oneMinuteView.setTextColor(getResources().getColor(android.R.color.white));
            fiveMinuteView.setTextColor(getResources().getColor(VideoRecordColors.video_time_radio_p_color));
            oneMinuteView.setBackgroundDrawable(getResources().getDrawable(DrawableIds.video_record_time_btn_n));
            fiveMinuteView.setBackgroundDrawable(getResources().getDrawable(DrawableIds.video_record_time_btn_p));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener receives the resource id itself, so receivers compare it against the same
        // ids.
        if (id == IdRes.ten_second) {
            setUIState(IdRes.ten_second);
            if (listener != null) {
                listener.onIndexChanged(IdRes.ten_second);
            }
        } else if (id == IdRes.one_minute) {
            setUIState(IdRes.one_minute);
            if (listener != null) {
                listener.onIndexChanged(IdRes.one_minute);
            }
        } else if (id == IdRes.five_minute) {
            setUIState(IdRes.five_minute);
            if (listener != null) {
                listener.onIndexChanged(IdRes.five_minute);
            }
        }
    }

    /**
     * A null listener is allowed; clicks then only restyle the options.
     */
    public void setSelectedListener(IndexListener listener) {
        this.listener = listener;
    }
}
