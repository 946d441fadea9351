/*
 * Presents an update prompt for the version described by the JSON in the "version" extra. It
 * either installs a package that has already been downloaded or hands the download to
 * VersionUpdateService. The download id is shared with the service through public preferences
 * under the version name plus "_download". onResume and the update button both read that id and
 * ask DownloadManager for its status. For update type 2, onBackPressed does nothing, so neither
 * back nor either button closes the screen.
 */
package com.ixviria.star.ui.settings;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.prefs.PrefsUtil;

public class VersionUpdateActivity extends ActionBarActivity implements View.OnClickListener
{
	private AppVersionInfo versionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the window don't finish the activity, so the user must choose one of the
		// buttons.
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_version_update);
		String json = getIntent().getStringExtra("version");
		if(null == json) {
			// Calling finish() inside onCreate sends the activity straight to destruction.
			// onResume and onClick therefore never run with versionInfo still null.
			finish();
			return;
		}
		
		AppVersionInfo info = AppVersionInfo.fromJson(json, AppVersionInfo.class);
		// A JSON string that fails to parse takes the same early exit.
		if(null == info) {
			finish();
			return;
		}
		versionInfo=info;
		
		// This defaults to true when the caller omits it. Passing false hides the version_tip
		// checkbox.
		boolean shownotip = getIntent().getBooleanExtra("shownotip", true);
		
		((TextView) findViewById(R.id.version_title)).setText(String.format(getString(R.string.version_title),info.getVersionName()));
		((TextView) findViewById(R.id.version_updatetime)).setText(getString(R.string.version_update_time)+info.getPublishTime());
		((TextView) findViewById(R.id.version_content)).setText(Html.fromHtml(info.getUpdateLog()));
		
		// Both buttons route to onClick, which switches on the view id.
		findViewById(R.id.version_quit_update).setOnClickListener(this);
		findViewById(R.id.version_update).setOnClickListener(this);
		
		// update type 2 is a forced update: no way to skip it
		if(2 == info.getUpdateType()) {
			findViewById(R.id.version_quit_update).setVisibility(View.GONE);
			findViewById(R.id.version_tip).setVisibility(View.GONE);
		}
		
		if(!shownotip) {
			findViewById(R.id.version_tip).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The -1 default means no download was recorded for this version name, and the >0 test
		// treats it that way.
		long downloadId = PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE).getLong(versionInfo.getVersionName()+"_download", -1);
		if(downloadId>0) {
			DownloadManager dlMgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			VersionDownloadInfo info = queryDownload(dlMgr, downloadId);
			if(null != info) {
				// While the download runs, the button is blanked and disabled. Any other status
				// restores it. If the id no longer has a row, status stays 0, so the else branch
				// re-enables the button.
				if(info.status==DownloadManager.STATUS_RUNNING) {
					TextView textView = (TextView) findViewById(R.id.version_update);
					textView.setText("");
					textView.setEnabled(false);
				}
				else {
					TextView textView = (TextView) findViewById(R.id.version_update);
					textView.setText(R.string.version_update);
					textView.setEnabled(true);
				}
			}
		}
	}
	
	/**
	 * Always returns a non-null object. When no row matches or the query throws, the fields keep
	 * their defaults: status 0, localUri null, sizes 0.
	 */
	private VersionDownloadInfo queryDownload(DownloadManager downloadManager, long id) {
		VersionDownloadInfo info = new VersionDownloadInfo(this);
		try {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			Cursor c = downloadManager.query(query);
			// The id filter matches at most one row, so one moveToNext reads it.
			if(c.moveToNext()) {
				info.downloadId = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				info.status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
				info.localUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				info.totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				info.bytesSoFar = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			}
			c.close();
		}
		catch(Throwable t) {
			
		}
		return info;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_quit_update:
			saveNoTipPreference();
			onBackPressed();
			break;
		case R.id.version_update:
			// ret records whether the installer was launched; false leads to a fresh download.
			boolean ret = false;
			DownloadManager dlMgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			long downloadId = PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE).getLong(versionInfo.getVersionName()+"_download", -1);
			if(downloadId>0) {
				VersionDownloadInfo info = queryDownload(dlMgr, downloadId);
				// Only a successful download is opened in the package installer. Any other status,
				// including running, leaves ret false.
				if(null != info 
						&& info.status==DownloadManager.STATUS_SUCCESSFUL) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);  
						// FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
						intent.setDataAndType(Uri.parse(info.localUri), "application/vnd.android.package-archive");  
						startActivity(intent);
						ret = true;
					}
					catch(Exception e) {
						// If no activity can handle the intent, or the URI cannot be used,
						// startActivity throws and the code falls back to downloading again.
						ret = false;
					}
				}
			}
			// Disabling the button first stops a second tap from queuing another download while
			// the screen stays open, as it does for type 2.
			if(!ret) {
				TextView textView = (TextView) findViewById(R.id.version_update);
				textView.setText("");
				textView.setEnabled(false);
				startDownloadService();
			}
			// For optional updates this closes the prompt. For type 2 it returns without closing.
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	private void saveNoTipPreference() {
		// Only a checked box writes anything; an unchecked box leaves any earlier value as it is.
		boolean nolongertip = ((CheckBox) findViewById(R.id.version_tip)).isChecked(); 
		if(nolongertip) {
			// The key is the version name plus "_tip", so the choice applies to this version only.
			PrefsUtil.getPublicPreferences(this, Context.MODE_PRIVATE).edit().putBoolean(versionInfo.getVersionName()+"_tip", false).commit();
		}
	}
	
	private void startDownloadService() {
		Intent intent = new Intent(this, VersionUpdateService.class);
		// The service reads the version name back under this same extra key and the package
		// address under "url".
		intent.putExtra("", versionInfo.getVersionName());
		intent.putExtra("url", versionInfo.getApkUrl());
		startService(intent);
	}
	
	@Override
	public void onBackPressed() {
		 // Back, the skip button and the update button all pass through here, so a type 2 update
		 // cannot be left by any of them.
		 if(2 == versionInfo.getUpdateType()){
			return;
		} else {
			super.onBackPressed();
		}
	}
}
