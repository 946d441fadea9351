/*
 * Receives MusicLoadTask's two results: remote tracks still offered for download, and locally
 * stored tracks.
 */
package com.ixviria.star.ui.downloadmusic;

import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

import java.util.List;

public interface MusicDownCallback {
    void onMusicListLoaded(List<MusicDownItem> resInfos);
    @SuppressWarnings("rawtypes")
	void onLocalMusicLoaded(List<MusicInfo> musicInfos);
}
