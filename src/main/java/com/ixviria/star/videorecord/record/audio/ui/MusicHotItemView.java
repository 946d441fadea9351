/*
 * Row for a music entry showing its name and style name, with selection shown only by switching
 * both texts between two theme colours.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.VideoRecordColors;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public class MusicHotItemView extends IMusicItemVIew {
    public MusicHotItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicHotItemView(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean selected) {
        // Both colours and both text views are looked up on every call rather than cached;
        // selected picks the positive colour, otherwise the negative one.
        int positive = getResources().getColor(VideoRecordColors.video_record_music_text_color_p);
        int negative = getResources().getColor(VideoRecordColors.video_record_music_text_color_n);
        TextView titleView = (TextView) findViewById(IdRes.music_title);
        TextView typeView = (TextView) findViewById(IdRes.music_type);
        if(selected) {
            titleView.setTextColor(positive);
            typeView.setTextColor(positive);
        } else {
            titleView.setTextColor(negative);
            typeView.setTextColor(negative);
        }
    }

    /**
     * Dereferences info and both text views directly, so it needs a non-null entry and an inflated
     * layout.
     */
    @Override
    public void setData(MusicInfo info) {
        ((TextView) findViewById(IdRes.music_title)).setText(info.name);
        ((TextView) findViewById(IdRes.music_type)).setText(info.styleName);
    }
}
