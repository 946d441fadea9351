/*
 * Row for a music entry that can be downloaded: tapping its button restarts the download for the
 * MusicInfo stored as the view's tag, and this view, passed as the task's callback, shows progress
 * and handles the result. Progress appears as a percentage, a MusicInfo result is passed to the
 * DownloadListener if one is set, and any other result shows a failure toast.
 */
package com.ixviria.star.videorecord.record.audio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.star.videorecord.IdRes;
import com.ixviria.star.videorecord.StringIds;
import com.ixviria.star.videorecord.record.audio.music.DownloadCallback;
import com.ixviria.star.videorecord.record.audio.music.MusicDownloadTask;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

public class MusicDownItemView extends IMusicItemVIew implements View.OnClickListener, DownloadCallback {
    private TextView titleView;
    private TextView downButton;
    private TextView progressView;
    private DownloadListener listener;

    public MusicDownItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicDownItemView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views are looked up here, so setData must only be called after inflation.
        titleView = (TextView) findViewById(IdRes.music_title);
        downButton = (TextView) findViewById(IdRes.music_down);
        downButton.setOnClickListener(this);
        progressView = (TextView) findViewById(IdRes.down_progress);
    }

    @Override
    public void setData(MusicInfo info) {
        titleView.setText(info.name);
        if(info.needUpdate) {
            downButton.setText(StringIds.video_music_click_to_update);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag, not setData's argument, decides what is downloaded; a row whose tag is null or
        // not a MusicInfo ignores the tap.
        Object obj = getTag();
        if(obj == null) return;
        if(obj instanceof MusicInfo) {
            if(listener != null) {
                listener.onDownloadReset();
            }
            new MusicDownloadTask().start((MusicInfo)obj, this);
        }
    }

    @Override
    public void onResult(Object result) {
        if(result != null && result instanceof MusicInfo) {
            if(listener != null) {
                progressView.setText("100%");
                listener.onDownloadSucceeded((MusicInfo)result);
            }
        } else {
            Toast.makeText(getContext(), "音乐下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(float progress) {
        // progress is a fraction; the int cast truncates, so 0.375 shows as 37%.
        progressView.setText((int)(100 * progress) + "%");
    }

    public void setmListener(DownloadListener listener) {
        this.listener = listener;
    }
}
