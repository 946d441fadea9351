/*
 * Base row view for music lists; binding and selection do nothing until a subclass overrides them.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

/**
 * 音乐列表项
 */
public class IMusicItemVIew extends LinearLayout {

    public IMusicItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMusicItemVIew(Context context) {
        super(context);
    }

    public void setData(MusicInfo info) {

    }

    /**
     * Empty override of View.setSelected: a subclass's super call lands here, so the built-in
     * selected state never changes.
     */
    @Override
    public void setSelected(boolean selected) {}
}
