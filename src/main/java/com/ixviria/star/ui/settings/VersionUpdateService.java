/*
 * Downloads an update package through DownloadManager and opens the package installer when that
 * download completes. onStartCommand registers a completion receiver, builds the file name from
 * the version-name extra and enqueues the request. The download id is stored in public preferences
 * under the version name plus "_download", where VersionUpdateActivity looks it up. The receiver
 * compares each broadcast's id with downloadId, so other finished downloads are ignored, then
 * stops the service.
 */
package com.ixviria.star.ui.settings;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.ixviria.star.data.prefs.PrefsUtil;

import java.io.File;

public class VersionUpdateService extends Service
{ 
    private DownloadManager downloadManager;
    private BroadcastReceiver downloadReceiver;
    /**
     * Set in startDownload and read by the receiver. A later start command overwrites it, so only
     * the most recently queued download triggers an install.
     */
    long downloadId;
    String apkFileName;
    private String versionName;
    
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
    	downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long lastDownload = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if(downloadId == lastDownload) {
					Intent install  = new Intent(Intent.ACTION_VIEW);  
			        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			        install.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory()+"/download/"+apkFileName)), "application/vnd.android.package-archive");  
			        VersionUpdateService.this.startActivity(install);
			        // stopSelf leads to onDestroy, which unregisters the receiver.
			        stopSelf();
				}
			}
		};
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        versionName = intent.getStringExtra("");
       	apkFileName= ""+versionName+".apk";
       	startDownload(intent.getStringExtra("url"));
        // With START_NOT_STICKY, a killed service is not restarted. DownloadManager still finishes
        // the download, and the activity can find it later through the stored id.
        return START_NOT_STICKY;
    }
    
    @Override
    public void onDestroy() {
    	unregisterReceiver(downloadReceiver);
    	super.onDestroy();
    }
    
    private void startDownload(String url) {
		downloadManager=(DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		DownloadManager.Request req=new DownloadManager.Request(Uri.parse(url));
		req.setMimeType("application/vnd.android.package-archive");
		// The file is saved in the public Downloads directory under apkFileName.
		req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkFileName);
		downloadId = downloadManager.enqueue(req);
		
		// The id is stored right after enqueue so the activity can query the download's status as
		// soon as it resumes.
		PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE).edit().putLong(versionName+"_download", downloadId).commit();
	}
}
