/*
 * A RadioGroup that reports selection changes through a TimeSelectedListener in place of the
 * platform listener.
 */
package com.ixviria.star.videorecord.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 录制时长选择：选中其中一个按钮时把它的 id 交给监听器
 */
public class TimeSelectorView extends RadioGroup {

    public TimeSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedListener(final TimeSelectedListener listener) {
        // Replaces any OnCheckedChangeListener set before. With a null listener, selections go
        // unreported, and a cleared group's -1 is forwarded unchanged.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (listener != null) {
                    listener.onTimeSelected(checkedId);
                }
            }
        });
    }
}
