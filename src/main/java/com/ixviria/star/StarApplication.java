/*
 * Sets up the application process. onCreate readies display, device and data-manager state. The
 * heavier initAppData then runs either at once, when the system restarted the process on a screen
 * other than the splash, or in the background on the first runWhenReady call. initAppData prepares
 * storage, caches, network loads, sharing, video recording, push and IM, and when offline it hands
 * the network part to a ConnectivityReceiver. The initialized flag, the pending callback list and
 * sensitiveWordsValid are shared across these paths.
 */
package com.ixviria.star;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.d;
import cn.sharesdk.framework.ShareSDK;

import com.ixviria.common.imageloader.ImageFetcher;
import com.ixviria.common.util.DeviceInfo;
import com.ixviria.common.util.DisplayUtils;
import com.ixviria.common.util.ImageFileUtils;
import com.ixviria.common.util.Logger;
import com.ixviria.common.util.StoragePaths;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.baseservice.push.MyJPushReceiver2;
import com.ixviria.star.data.bean.SensitiveWordsInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.prefs.PrefsUtil;
import com.ixviria.star.im.IMManager;
import com.ixviria.star.statistics.StatisticsManager;
import com.ixviria.star.ui.login.SplashActivity;
import com.ixviria.star.videorecord.common.VideoPathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StarApplication extends Application {

    /**
     * Set only when initAppData found no connected network; ConnectivityReceiver unregisters this
     * same instance.
     */
    ConnectivityReceiver receiver;
    boolean initialized = false;
    /**
     * Set from the cached word list, then set true when listFilterWords is requested, so
     * initAppData and ConnectivityReceiver do not both request it.
     */
    boolean sensitiveWordsValid = false;
    /**
     * Callbacks queued while initialization runs; they are added and drained without locking, from
     * the caller of runWhenReady and from the main-thread post.
     */
    private final List<InitCallback> pendingCallbacks = new ArrayList<InitCallback>();

    @Override
    public void onCreate() {
        super.onCreate();
        DisplayUtils.init(getApplicationContext());
        DeviceInfo.init(getApplicationContext());
        initDatabase();

        ApiUrls.useTestServer = PrefsUtil.getPublicPreferences(getApplicationContext(), 0)
                .getBoolean("runtime_debug", ApiUrls.useTestServer);

        // When the main process was restarted by the system on a page other than the splash, init again here
        if (TextUtils.equals(getProcessName(this), getPackageName())) {
            final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && !taskInfo.isEmpty()) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                // Here initAppData runs synchronously on the main thread and initialized is set,
                // so later runWhenReady calls invoke their callback directly.
                if (!SplashActivity.class.getName().equals(componentInfo.getClassName())) {
                    initAppData();
                    initialized = true;
                    Logger.log("Page", "Process killed by system. init again!");
                }
            }
        }
    }

    private String getProcessName(Context cxt) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches this process's pid against the running processes and returns null when none
        // matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes from secondary dex
        // files can load.
        MultiDex.install(this);
    }

    public void runWhenReady(final InitCallback callback) {
        if (initialized) {
            callback.onReady();
        } else {
            pendingCallbacks.add(callback);
            // Only the first queued callback starts the background work, and later callers wait in
            // the list. For example, three calls made before the work ends start one initAppData,
            // and all three callbacks then run in call order on the main thread.
            if (pendingCallbacks.size() > 1) {
                return;
            }
            ThreadUtil.executeAsync(new Runnable() {
                @Override
                public void run() {
                    initAppData();
                    ThreadUtil.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            initialized = true;
                            // The list is copied and cleared before any callback runs, so each
                            // callback fires once.
                            List<InitCallback> ready = new ArrayList<InitCallback>(pendingCallbacks);
                            pendingCallbacks.clear();
                            for (InitCallback c : ready) {
                                c.onReady();
                            }
                        }
                    });
                }
            });
        }
    }

    final void initAppData() {
        File baseDir = new File(StoragePaths.baseDir);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        // An empty .nomedia file keeps the media scanner from indexing the base directory; a
        // failure to create it is ignored.
        File noMediaFile = new File(StoragePaths.baseDir + File.separator + ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {

            }
        }

        StatisticsManager.getInstance(getApplicationContext());

        // Init data
        DataManager.getInstance().resetCacheStore();
        DataManager.getInstance().loadRecommendations();
        // With no cached list, sensitiveWordsValid keeps its value and the word filter is not
        // initialized here.
        String sensitiveText = DataManager.getInstance().getCacheStore().loadSensitiveWords();
        if (sensitiveText != null) {
            SensitiveWordsInfo info = SensitiveWordsInfo.fromJson(sensitiveText, SensitiveWordsInfo.class);
            sensitiveWordsValid = info.isValidity();
            DataManager.getInstance().initWordFilter(info.getFilterWords());
        }

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // When online, the network loads run now; when offline, they wait for the first connected
        // broadcast to ConnectivityReceiver.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            DataManager.getInstance().getConfigManager().checkVersion(0, null, DeviceInfo.appVersionCode);
            DataManager.getInstance().getConfigManager().postDelayed(0L);
            if (!sensitiveWordsValid) {
                DataManager.getInstance().getConfigManager().listFilterWords(0, null);
                sensitiveWordsValid = true;
            }
            DataManager.getInstance().getTopicRepository().loadTopicWarehouse(0, null);
        } else {
            // Register listener
            receiver = new ConnectivityReceiver(this);
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                // A registration exception is swallowed and start-up continues.
                registerReceiver(receiver, filter);
            } catch (Exception e) {

            }
        }

        ShareSDK.initSDK(getApplicationContext());
        ShareSDK.closeDebug();

        File file = new File(StoragePaths.shareImagePath);
        // The share image is written from the app icon only when the file is missing, so it is
        // created once per storage location.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
            ImageFileUtils.saveBitmap(bitmap, StoragePaths.shareImagePath);
        }

        initCommon();
        initVideoRecord();
        initPush();

        IMManager.getInstance().init2(getApplicationContext());
    }

    private void initDatabase() {
        // getInstance is called before DataManager.init. This runs in onCreate, before any
        // initAppData, which reads the account.
        DataManager.getInstance();
        DataManager.init(getApplicationContext());
    }

    private void initCommon() {
        ImageFetcher.getInstance(getApplicationContext());
    }

    private void initVideoRecord() {
        VideoPathManager videoPathManager = VideoPathManager.getInstance();
        // Recordings go under a record folder of the base directory, keyed by the current
        // account's user id.
        videoPathManager.init(StoragePaths.baseDir + File.separator + "record" + File.separator,
                DataManager.getInstance().getAccount().getUserId());
        videoPathManager.setScreenSize(getResources().getDimensionPixelSize(R.dimen.video_cover_width),
                getResources().getDimensionPixelSize(R.dimen.video_cover_height));
    }

    private void initPush() {
        d.a(this);
        d.c(this);
        // Registers MyJPushReceiver2 for the two custom JPush actions; a failed registration is
        // ignored.
        IntentFilter jpushFilter = new IntentFilter("com.ixviria.star.JPush_Update_Unread");
        jpushFilter.addAction("com.ixviria.star.JPush_Report_Token");
        try {
            registerReceiver(new MyJPushReceiver2(), jpushFilter);
        } catch (Exception e) {
        }
    }

}
