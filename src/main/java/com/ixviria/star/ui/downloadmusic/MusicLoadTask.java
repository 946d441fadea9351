/*
 * Loads local tracks on a background thread, then, on the main thread, sends the remote track
 * request and reports the local list to the callback. Remote entries are converted to
 * MusicDownItem and filtered against the local list, so that list must be complete before the
 * request goes out, which the AsyncTask step order ensures. A remote entry with the same id and
 * update time as a local track is dropped. The same id with another time is kept and flagged as
 * updated.
 */
package com.ixviria.star.ui.downloadmusic;

import android.os.AsyncTask;

import com.ixviria.star.data.bean.MusicResInfo;
import com.ixviria.star.data.bean.MusicResInfoGroup;
import com.ixviria.star.data.api.MediaApi;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.videorecord.record.audio.music.LocalMusicLoader;
import com.ixviria.star.videorecord.record.audio.music.MusicInfo;

import java.util.ArrayList;
import java.util.List;

public class MusicLoadTask extends AsyncTask {
    /**
     * Filled by loadLocalMusic in doInBackground; read in onPostExecute and by the remote response
     * filter.
     */
    List<MusicInfo> musicList;
    MusicDownCallback callback;

    public MusicLoadTask(){
        musicList = new ArrayList<MusicInfo>();
    }

    public void start(){
        // An AsyncTask instance can be executed only once, so each load needs a new MusicLoadTask,
        // as MusicDownActivity creates.
        execute();
    }

    @Override
    protected Object doInBackground(Object[] objs) {
        loadLocalMusic();
        return null;
    }

    @Override
    protected void onPostExecute(Object o){
        // The remote request goes out before the local list is delivered; its result arrives
        // through the response callback, separately from onLocalMusicLoaded.
        loadRemoteMusic();
        if(callback != null){
            callback.onLocalMusicLoaded(musicList);
        }
    }

    public void loadLocalMusic(){
        LocalMusicLoader loader = new LocalMusicLoader();
        List<MusicInfo> tmpList = loader.load();
        musicList.addAll(tmpList);
    }

    public boolean loadRemoteMusic(){
      MediaApi.listMediaResource(0, new ResponseCallback() {
      
      public void onSuccess(ParseResult result) {
          // A null result delivers nothing, so the download list gets no adapter.
          if (result == null) {
              return;
            }
          
            MusicResInfoGroup resources = (MusicResInfoGroup) result.getData();
            ArrayList<MusicResInfo> remoteList = resources.getMediaResourceList();
            List<MusicDownItem> list = new ArrayList<MusicDownItem>();
            for (MusicResInfo resInfo : remoteList) {
                MusicDownItem item = new MusicDownItem();
                item.id = resInfo.getId();
                item.name = resInfo.getName();
                String updateTime = resInfo.getUpdateTime();
                if (updateTime != null) {
                    // The comparison below against local updateTime uses this dashed form, e.g.
                    // "12:30:00" becomes "12-30-00".
                    updateTime = updateTime.replaceAll(":", "-");
                }
                item.updateTime = updateTime;

                item.frontPageUrl = resInfo.getFrontPageUrl();
                item.audioUrl = resInfo.getAudioUrl();

               String st = resInfo.getStyleName();
               // A missing style name falls back to the same default label MusicDownItem starts
               // with.
               if (st == null) {
                   st = "默认";
               }
                item.styleName = st;
                item.style = resInfo.getStyle();

                // A local copy with the same update time means the item is already downloaded
                boolean canDown = true;
                for (MusicInfo mus : musicList) {
                    if (mus.updateTime != null) {
                            // Local entries with a null updateTime never match; the same id with a
                            // different time keeps the item listed but marks it updated.
                            if (mus.id == item.id) {
                                // Example: local id 7 at "12-30-00" and remote id 7 at "12:45:00"
                                // differ after the dash conversion, so the item is listed with
                                // updated set; a null remote time also fails equals and is treated
                                // the same way.
                                if (!mus.updateTime.equals(updateTime)) {
                                    item.updated = true;
                                } else {
                                    canDown = false;
                                    break;
                                }
                            }
                    }
                }
                if (canDown) {
                    list.add(item);
                }
            }
            if (callback != null) {
            callback.onMusicListLoaded(list);
            }
       }

      
      public void onError(ParseResult result) {
     
      }}, 1);
      // Returns true whatever the response turns out to be.
      return true;
    }

    public void setCallback(MusicDownCallback callback) {
        this.callback = callback;
    }

}
