/*
 * Two-tab header for choosing between hot and local music. After inflation it listens for clicks
 * on both tabs and styles the hot tab as active. A click restyles the tabs and then reports this
 * view, the clicked tab and that tab's id to an OnViewPairListener. VideoMusicContentView matches
 * that id against the tab ids.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixviria.star.videorecord.DrawableIds;
import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.VideoRecordColors;
import com.ixviria.star.videorecord.common.OnViewPairListener;

public class VideoMusicTabSelector extends LinearLayout implements View.OnClickListener {

    public VideoMusicTabSelector(Context context) {
        super(context);
    }

    public VideoMusicTabSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View hotTab, localTab;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hotTab = findViewById(IdRes.tab_hot_music);
        hotTab.setOnClickListener(this);

        localTab = findViewById(IdRes.tab_local_music);
        localTab.setOnClickListener(this);

        // Sets the look only; no listener is called here.
        setSate(hotTab);
    }

    @Override
    public void onClick(View v) {
        setSate(v);
        if (listener != null) {
            listener.onViewsSelected(this, v, v.getId());
        }
    }

    private void setSate(View v) {
        // Each tab swaps between its pressed and normal drawable, and the active title turns white
        // while the other turns gray; views other than the two tabs change nothing.
        if (v == hotTab) {
            findViewById(IdRes.icon_hot).setBackgroundResource(DrawableIds.video_music_hot_p);
            TextView title = (TextView)findViewById(IdRes.text_hot);
            title.setTextColor(getResources().getColor(android.R.color.white));

            findViewById(IdRes.icon_local).setBackgroundResource(DrawableIds.video_music_local_n);
            TextView l = (TextView)findViewById(IdRes.text_local);
            l.setTextColor(getResources().getColor(VideoRecordColors.video_record_color_gray));
        } else if (v == localTab) {
            findViewById(IdRes.icon_hot).setBackgroundResource(DrawableIds.video_music_hot_n);
            TextView title = (TextView)findViewById(IdRes.text_hot);
            title.setTextColor(getResources().getColor(VideoRecordColors.video_record_color_gray));

            findViewById(IdRes.icon_local).setBackgroundResource(DrawableIds.video_music_local_p);
            TextView l = (TextView)findViewById(IdRes.text_local);
            l.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Set by setOnSelectedListener; while null, clicks only restyle the tabs.
     */
    private OnViewPairListener listener;

    public void setOnSelectedListener(OnViewPairListener l) {
        listener = l;
    }

}
