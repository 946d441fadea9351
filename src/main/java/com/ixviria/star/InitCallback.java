/*
 * Notified by StarApplication.runWhenReady once app data initialization has finished.
 */
package com.ixviria.star;

public interface InitCallback {

	void onReady();
}
