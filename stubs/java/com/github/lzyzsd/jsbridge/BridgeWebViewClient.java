// Stand-in for jsbridge's BridgeWebViewClient. The bridge goes through the JavaScript interface
// that BridgeWebView installs, so page loads are the plain WebViewClient's
// (shouldOverrideUrlLoading answers false: the caller loads the url itself).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * The webView is ignored; jsbridge's own client keeps it so it can handle the bridge's own urls
 * and load the bridge script.
 */
public class BridgeWebViewClient extends WebViewClient {
	public BridgeWebViewClient(BridgeWebView webView) {
	}
}
