/*
 * Row with no data of its own; it keeps the base class's empty binding and selection.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;

public class MusicMoreItemView extends IMusicItemVIew {
    public MusicMoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicMoreItemView(Context context) {
        super(context);
    }
}
