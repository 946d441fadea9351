/*
 * Base screen for pages shown in a WebView. Subclasses set a layout containing R.id.webview in
 * onCreate and supply getUrl. When the window attaches, the WebView is configured and, if getUrl
 * is non-null, loaded without cache and with headers signed from the current account and device
 * data. Pause and resume are passed on to the WebView, destroy blanks it, and back walks its
 * history before leaving.
 */
package com.ixviria.star.ui.settings;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.SessionSigner;

public abstract class WebViewActivity extends ActionBarActivity
{
	/**
	 * This is null until onAttachedToWindow, which is why the lifecycle methods check it.
	 */
	protected WebView webView;
	
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Loading a blank page stops whatever page is running before the activity goes away.
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		webView = (WebView) findViewById(R.id.webview);
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads inside this WebView instead of leaving the app. Returning true
				// marks the link as handled.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling aborts any load that reports a certificate error.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The loading indicator is hidden on the first progress callback, not at 100%.
				hideLoading();
			}
			
		});
		String url = getUrl();
		try {
			if(url != null) {
				webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				AccountInfo info=DataManager.getInstance().getAccount();
				SessionSigner signer;
				// A non-zero account type signs with the session id and the real user id. Type 0
				// uses the plain signer with user id 0.
				if( info.getAccountType() != 0 ){
					signer = new SessionSigner( true, info.getSessionId() );
					signer.append( info.getUserId() );
				} else {
					signer = new SessionSigner();
					signer.append(0);//user id as 0
				}
				// After the user id, values follow in a fixed order: 2, version code, channel,
				// country, language, device id. Reordering them changes the signed parameters.
				signer.append( 2 );
				signer.append( DeviceInfo.appVersionCode );
				signer.append( DeviceInfo.channel );
				signer.append( DeviceInfo.locale.getCountry() );
				signer.append( DeviceInfo.locale.getLanguage() );
				signer.append( DeviceInfo.deviceId );
				// The second loadUrl argument is sent as additional HTTP headers.
				webView.loadUrl(url, signer.toParams() );
				// The indicator shown here is hidden by the chrome client's first progress call.
				showLoading();
			}
		}
		catch(Exception e) {}
	}
	
	/**
	 * Return null to skip the signed load and fill the WebView another way, as the reward-rule
	 * screen does.
	 */
	protected abstract String getUrl();

	@Override
	public void onBackPressed() {
		// webView must already be set here, which happens once the window is attached.
		if (webView.canGoBack()) {
			webView.goBack();
		} 
		else {
			super.onBackPressed();
		}
	}
}
