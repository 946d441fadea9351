/*
 * Shows two music lists: a background MusicLoadTask fills the use list with local tracks and the
 * download list with remote tracks that have no matching local copy. Each remote MusicDownItem is
 * turned into a MusicInfo before it is shown. When a download succeeds, the item moves from the
 * download list to the use list. Choosing a track in the use list returns it to the caller and
 * closes the screen, and the close button closes it with no new result.
 */
package com.ixviria.star.ui.downloadmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;
import com.ixviria.star.videorecord.record.audio.music.MusicListAdapter;
import com.ixviria.star.videorecord.record.audio.ui.MusicDownListView;
import com.ixviria.star.videorecord.record.audio.ui.DownloadListener;
import com.ixviria.star.videorecord.record.audio.ui.MusicUseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐库
 */
public class MusicDownActivity extends Activity implements View.OnClickListener, MusicDownCallback, DownloadListener, MusicUseListener{

    /**
     * Holds local tracks; its MusicUseListener is this activity, so selections arrive in
     * onMusicSelected.
     */
    private MusicDownListView useList;
    /**
     * Holds remote tracks; its DownloadListener is this activity, so reset and success events
     * arrive here.
     */
    private MusicDownListView downloadList;
    private View closeButton;

    private MusicLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_down_load_layout);
        TextView download = (TextView) findViewById(R.id.bar_title);
        download.setText(R.string.video_music_down_load);
        // Both lists are bound before loading starts, because the load callbacks set an adapter on
        // each of them.
        initViews();
        loadMusicList();
    }
    private void initViews(){
        useList = (MusicDownListView) findViewById(R.id.music_use_list);
        useList.setMusicUseListener(this);
        downloadList = (MusicDownListView) findViewById(R.id.music_down_load_list);
        downloadList.setDownLoadListener(this);
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }
    private void loadMusicList(){
        loadTask = new MusicLoadTask();
        loadTask.setCallback(this);
        loadTask.start();
    }

    @Override
    public void onMusicListLoaded(List<MusicDownItem> resInfos) {
        @SuppressWarnings("rawtypes")
        ArrayList musicInfos = new ArrayList<MusicInfo>();
        // Each remote field is copied into a new MusicInfo, with the item's updated flag becoming
        // needUpdate.
        for (MusicDownItem resInfo : resInfos) {
            MusicInfo downloadItem = new MusicInfo();
            downloadItem.id = resInfo.id;
            downloadItem.type = 5;
            downloadItem.name = resInfo.name;
            downloadItem.path = resInfo.audioUrl;
            // The cover path is set only when a front page URL exists, with the fixed suffix
            // appended; otherwise coverPath keeps MusicInfo's default.
            if (resInfo.frontPageUrl != null) {
                downloadItem.coverPath = resInfo.frontPageUrl + "-wh100";
            }
            downloadItem.styleName = resInfo.styleName;
            downloadItem.style = resInfo.style;
            downloadItem.updateTime = resInfo.updateTime;
            downloadItem.needUpdate = resInfo.updated;
            musicInfos.add(downloadItem);
        }
        MusicListAdapter adapter = new MusicListAdapter(this, musicInfos);
        downloadList.setAdapter(adapter);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onLocalMusicLoaded(List<MusicInfo> musicInfos) {
        MusicListAdapter adapter = new MusicListAdapter(this, musicInfos);
        useList.setAdapter(adapter);
    }

    @Override
    public void onDownloadReset() {
        useList.refreshAll();
    }

    @Override
    public void onDownloadSucceeded(MusicInfo musicInfo) {
        useList.addItem(musicInfo);
        downloadList.removeItem(musicInfo);
        // Result code 2 carries no data; if a track is selected afterwards, onMusicSelected
        // overwrites it with RESULT_OK.
        setResult(2, null);
    }

    // 选中使用该音乐
    @Override
    public void onMusicSelected(MusicInfo musicInfo) {
        Intent results = new Intent();
        results.putExtra("music_info", musicInfo);
        // -1 is Activity.RESULT_OK; the caller reads the chosen MusicInfo from the "music_info"
        // extra.
        setResult(-1, results);
        finish();
    }

    @Override
    public void onClick(View view){
        // Only the close button uses this listener, so the screen closes with whatever result was
        // set last, or none.
        finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Refreshes the use list each time the screen pauses, as onDownloadReset also does.
        useList.refreshAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
