/*
 * Row for a local music file showing its name and preformatted duration text, with selection shown
 * only by switching both texts between two theme colours.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.VideoRecordColors;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public class MusicLocalItemView extends IMusicItemVIew {
    public MusicLocalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicLocalItemView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // No super call, so nothing but the two text colours reflects selection; colours and views
        // are fetched again on each call.
        int positive = getResources().getColor(VideoRecordColors.video_record_music_text_color_p);
        int negative = getResources().getColor(VideoRecordColors.video_record_music_text_color_n);

        TextView titleView = (TextView) findViewById(IdRes.music_title);
        TextView durationView = (TextView) findViewById(IdRes.music_duration);
        if(selected) {
            titleView.setTextColor(positive);
            durationView.setTextColor(positive);
        } else {
            titleView.setTextColor(negative);
            durationView.setTextColor(negative);
        }
    }

    /**
     * Dereferences info directly, so a null entry throws; durationText is shown as given, with no
     * formatting here.
     */
    @Override
    public void setData(MusicInfo info) {
        ((TextView) findViewById(IdRes.music_title)).setText(info.name);
        ((TextView) findViewById(IdRes.music_duration)).setText(info.durationText);
    }
}
