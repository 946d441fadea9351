/*
 * Music panel holding a hot list, a local list and a VideoMusicTabSelector. After inflation it
 * registers itself with the selector. Each tab click then arrives in onViewsSelected with the
 * tab's view id as position, which picks the list to show. The adapters for both lists are
 * supplied from outside through the two setters.
 */
package com.ixviria.star.videorecord.record.videoedit.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.common.OnViewPairListener;
import com.ixviria.star.videorecord.record.audio.music.MusicListAdapter;

public class VideoMusicContentView extends LinearLayout implements OnViewPairListener {

    public VideoMusicContentView(Context context) {
        super(context);
    }

    public VideoMusicContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ListView hotList, localList;
    private VideoMusicTabSelector tabSelector;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hotList = (ListView)findViewById(IdRes.hot_music);
        localList = (ListView)findViewById(IdRes.local_music);
        tabSelector = (VideoMusicTabSelector)findViewById(IdRes.music_tab);
        tabSelector.setOnSelectedListener(this);
    }

    public void setHotAdapter(MusicListAdapter adapter) {
        hotList.setAdapter(adapter);
    }

    public void setLocalAdapter(ListAdapter adapter) {
        localList.setAdapter(adapter);
    }

    @Override
    public void onViewsSelected(View from, View to, int position) {
        // The selector's initial styling makes no callback, so until the first click the lists
        // keep the visibility set in the layout; INVISIBLE keeps the hidden list's space.
        if (position == IdRes.tab_hot_music) {
            hotList.setVisibility(VISIBLE);
            localList.setVisibility(INVISIBLE);
        } else if (position == IdRes.tab_local_music) {
            hotList.setVisibility(INVISIBLE);
            localList.setVisibility(VISIBLE);
        }

    }

}
