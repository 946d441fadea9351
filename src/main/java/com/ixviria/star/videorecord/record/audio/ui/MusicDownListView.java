/*
 * Vertical list that builds one child view per adapter position inside a plain LinearLayout rather
 * than an AdapterView. setAdapter clears and rebuilds every child, refreshItems rebinds the
 * existing children in place, and addItem and removeItem change the adapter and then rebuild. On
 * each build, download rows get the DownloadListener and download-and-use rows get the
 * MusicUseListener, so both listeners must be set before the adapter for them to reach the rows.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixviria.star.videorecord.record.audio.music.MusicListAdapter;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public class MusicDownListView extends LinearLayout {
    private DownloadListener downloadListener;
    private MusicUseListener useListener;
    private MusicListAdapter adapter;

    public MusicDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicDownListView(Context context) {
        super(context);
    }


    public void setAdapter(MusicListAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        for(int i = 0, count = adapter.getCount(); i < count; i++) {
            View old = null;
            if(getChildCount() > i) {
                old = getChildAt(i);
            }
            View item =  adapter.getView(i, old, this);

            if(downloadListener != null && item != null && item instanceof MusicDownItemView) {
                ((MusicDownItemView)item).setmListener(downloadListener);
            }

            if(useListener != null && item instanceof MusicDownUseItemView) {
                ((MusicDownUseItemView)item).setmListener(useListener);
            }

            addView(item);
        }
    }

    /**
     * Requires a prior setAdapter, since adapter is dereferenced without a null check. Returned
     * views are not added, so only changes made to the passed-in children appear on screen.
     */
    public void refreshItems() {
        for(int i = 0, count = adapter.getCount(); i < count; i++) {
            View old = null;
            if(getChildCount() > i) {
                old = getChildAt(i);
            }
            View item =  adapter.getView(i, old, this);

            if(downloadListener != null && item != null && item instanceof MusicDownItemView) {
                ((MusicDownItemView)item).setmListener(downloadListener);
            }

            if(useListener != null && item instanceof MusicDownUseItemView) {
                ((MusicDownUseItemView)item).setmListener(useListener);
            }

            item.invalidate();
        }
    }

    public void setDownLoadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setMusicUseListener(MusicUseListener listener) {
        this.useListener = listener;
    }

    /**
     * 重置所有子项视图的显示样式
     */
    public void refreshAll() {
        // Clears the adapter's selection first so the rebind reflects it; does nothing before an
        // adapter is set.
        if(adapter != null) {
            adapter.clearSelection();
            refreshItems();
        }
    }

    public void addItem(MusicInfo info) {
        if(adapter != null) {
            adapter.addOrUpdate(info);
            // Rebuilding the whole list puts the added or updated row at its adapter position.
            setAdapter(adapter);
        }
    }

    public void removeItem(MusicInfo info) {
        if(adapter != null) {
            adapter.removeItem(info);
            setAdapter(adapter);
        }
    }
}
