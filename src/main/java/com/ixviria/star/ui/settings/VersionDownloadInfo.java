/*
 * Holds one DownloadManager row as read by queryDownload: its id, status, local URI and byte
 * counts.
 */
package com.ixviria.star.ui.settings;

class VersionDownloadInfo
{
	public long downloadId;
	public int status;
	public String localUri;
	public long totalSize;
	public long bytesSoFar;
	final VersionUpdateActivity activity;
	
	VersionDownloadInfo(VersionUpdateActivity activity)
	{
		this.activity = activity;
	}
}
