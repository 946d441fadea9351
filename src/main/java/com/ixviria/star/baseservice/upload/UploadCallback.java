/*
 * Receives upload lifecycle events from UploadManager, each tagged with the upload's key and
 * token; onSuccess also gets the returned hash and the full response JSON.
 */
package com.ixviria.star.baseservice.upload;

import org.json.JSONObject;

public interface UploadCallback {
	public void onStart(String key, String token);
	public void onProgress(String key, String token, float percent);
	public void onSuccess(String hash, String key, String token, JSONObject result);
    public void onFailure(String key, String token);
}
