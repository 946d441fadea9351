/*
 * Counts plays of opus items and sends them to the server. One shared instance, created by the
 * first getInstance call and kept with that call's context, serializes every method on itself.
 * startPlay reports a play at once, while endPlay and addPlayCount add to a per-opus counter kept
 * in the "statistics_sp" preferences under "opus_play_" plus the id. flushPlayCounts later sends
 * all counters in one request and clears them once the server accepts it.
 */
package com.ixviria.star.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixviria.common.util.Logger;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.data.prefs.PrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatisticsManager {
    private static StatisticsManager instance;

    private Context context;

    /**
     * Later calls ignore their context; peekInstance returns null until this has run once.
     */
    public synchronized static StatisticsManager getInstance(Context context) {
        if (null == instance) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public synchronized static StatisticsManager peekInstance() {
        return instance;
    }

    private StatisticsManager(Context ctx) {
        this.context = ctx;
    }

    /**
     * 统计开始播放就要上传
     *
     * @param opusId
     */
    public synchronized void startPlay(final long opusId) {
        // Errors are ignored and nothing is stored locally, so a failed report is not retried.
        DataManager.getInstance().getOpusListManager().realtimeReportOpusPlayNum(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                Logger.log("Statistics", "Res start paly resId: " + opusId);
            }

            @Override
            public void onError(ParseResult result) {

            }
        }, opusId);
    }

    /**
     * 统计结束播放
     *
     * @param opusId
     */
    public synchronized void endPlay(long opusId) {
        addPlayCount(opusId, 1);
    }

    public synchronized void addPlayCount(long opusId, int count) {
        SharedPreferences prefs = PrefsUtil.getUserPreferences(context, "statistics_sp", Context.MODE_PRIVATE);
        String key = "opus_play_" + opusId;
        // Read, add and write happen under the instance lock; a stored 3 plus count 1 saves 4
        // under opus_play_42, and commit writes before returning.
        int c = prefs.getInt(key, 0);
        c += count;
        prefs.edit().putInt(key, c).commit();
        Logger.log("Statistics", "Res end paly resId: " + opusId);
    }

    /**
     * flush play count
     */
    public synchronized void flushPlayCounts() {
        List<Long> opusIdList = new ArrayList<Long>();
        List<Integer> playCountList = new ArrayList<Integer>();
        SharedPreferences prefs = PrefsUtil.getUserPreferences(context, "statistics_sp", Context.MODE_PRIVATE);
        // Each matching key adds one entry to two parallel lists: opus_play_42 holding 4 yields id
        // 42 and count 4.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (!key.contains("opus_play_")) {
                continue;
            }
            String opusIdString = key.replace("opus_play_", "");
            long opusId;
            int playCount;
            try {
                // The id is parsed as an int; an id outside int range or a non-Integer value
                // throws, and the break ends the scan, keeping only the entries gathered so far.
                opusId = Integer.valueOf(opusIdString).longValue();
                playCount = (Integer) entry.getValue();
            } catch (Exception e) {
                break;
            }
            opusIdList.add(opusId);
            playCountList.add(playCount);
        }

        if (opusIdList.size() != playCountList.size()) {
            return;
        }

        int playCountSize = opusIdList.size();
        // With no counters stored, no request is made.
        if (playCountSize == 0) {
            return;
        }

        // The report takes primitive arrays, so the lists are unpacked index by index, keeping id
        // i paired with count i.
        long[] opusIds = new long[playCountSize];
        for (int i = 0; i < playCountSize; i++) {
            opusIds[i] = (long) opusIdList.get(i);
        }
        int[] playCounts = new int[playCountSize];
        for (int i = 0; i < playCountSize; i++) {
            playCounts[i] = (int) playCountList.get(i);
        }
        //上传成功后清除之前的数据
        DataManager.getInstance().getOpusListManager().reportOpusViewNum(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                // Runs only when the server accepts the upload; on error the counters stay stored
                // for the next flush.
                clearPlayCounts();
            }

            @Override
            public void onError(ParseResult result) {

            }
        }, opusIds, playCounts);
    }

    /**
     * clear play counts
     */
    public synchronized void clearPlayCounts() {
        SharedPreferences prefs = PrefsUtil.getUserPreferences(context, "statistics_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Every key containing opus_play_ is removed through one editor and committed once.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            if (key.contains("opus_play_")) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
