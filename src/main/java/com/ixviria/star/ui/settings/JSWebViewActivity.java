/*
 * Hosts a JS-bridge WebView that opens the URL passed in the intent extra "url" and serves bridge
 * calls from the page. In onCreate, a SessionSigner is built from the account and device data; its
 * toParams() result is sent as extra request headers on the first load and on later navigations to
 * the same host. The start URL and the signer are shared by the WebViewClient and the bridge
 * handlers. Same-host pages can also request the signed string, while other bridge actions are
 * forwarded to MainActivity.
 */
package com.ixviria.star.ui.settings;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.DeviceInfo;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.AccountInfo;
import com.ixviria.star.data.bean.AppFunInfo;
import com.ixviria.star.data.bean.NotificationInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.SessionSigner;
import com.ixviria.star.ui.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JSWebViewActivity extends ActionBarActivity {

	/**
	 * The start URL. isSameHost compares against its host, which decides which pages get the
	 * signed headers or string.
	 */
	private String url;
	
	protected BridgeWebView webView;
	
	/**
	 * Built once in onCreate, then reused for navigation headers and for the signed string
	 * returned in action type 6.
	 */
	SessionSigner params = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_webview);

		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		// Routes through onBackPressed, so the back button steps back through web history first.
		actionTitleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, "  ");

		url = getIntent().getStringExtra("url");
		
		webView = (BridgeWebView) findViewById(R.id.webview);
		webView.setDefaultHandler(new DefaultHandler());
		webView.setWebViewClient(new BridgeWebViewClient(webView){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The bridge client's own handling runs first. When it declines, this code loads
				// the URL itself and still returns true, so the WebView never loads it a second
				// time.
				boolean ret = super.shouldOverrideUrlLoading(view, url);
				if (!ret){
					if (isSameHost(url)) {
						view.loadUrl(url, params.toParams());
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so the page is not shown.
				handler.cancel();
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Hides the indicator on the first progress report, not only when loading reaches
				// 100.
				hideLoading();
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (!TextUtils.isEmpty(title)) {
					ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
					actionTitleBar.setTitleText(title);
				}
			}
		});

		try {
			
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			
			AccountInfo ainfo = DataManager.getInstance().getAccount();
			// Account type 0 gets an unsigned signer with user id 0; any other type signs with the
			// session id and appends the real user id.
			if (ainfo.getAccountType() != 0) {
				params = new SessionSigner(true, ainfo.getSessionId());
				params.append(ainfo.getUserId());
			} else {
				params = new SessionSigner();
				params.append(0);
			}
			// The values below are appended in the same fixed order for both account kinds.
			params.append(2);
			params.append(DeviceInfo.appVersionCode);
			params.append(DeviceInfo.channel);
			params.append(DeviceInfo.locale.getCountry());
			params.append(DeviceInfo.locale.getLanguage());
			params.append(DeviceInfo.deviceId);
			String defaultAgent = webView.getSettings().getUserAgentString() + "  kyhxiaozhu/"
					+ DeviceInfo.appVersionName;
			webView.getSettings().setUserAgentString(defaultAgent);

			webView.loadUrl(url, params.toParams());

			// Hidden again by onProgressChanged in the chrome client.
			showLoading();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Placed outside the try, so the handlers are registered even if the setup above throws.
		registerJsHandlers();

	}
	
	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Replaces the current page before the activity is destroyed.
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
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Compares hosts case-insensitively. It returns false when either string is null or when the
	 * start URL has no host.
	 */
	private boolean isSameHost(String target) {
		if (url == null || target == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	private void registerJsHandlers() {
		webView.registerHandler("execAppFuncion", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction callback) {
				AppFunInfo appFunInfo = AppFunInfo.fromJson(data, AppFunInfo.class);
				if (appFunInfo != null) {
					switch (appFunInfo.getActType()) {
						// 返回签名后的会话参数，只给与起始页同域的页面
						case 6:
							// Checks the page currently shown, not the link that led to it. For
							// any other host, the callback is never invoked.
							if (!isSameHost(webView.getUrl())) {
								break;
							}
		                    JSONObject rootObj = new JSONObject();
		                    try {
		                    	rootObj.put("code", 1);
								JSONObject dataObj = new JSONObject();
								dataObj.put("xz-ui", params.toSignedString());
								rootObj.put("data", dataObj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
		                    callback.onCallBack(rootObj.toString());
							break;
						default:
							// Every other action type is handed, together with the callback, to
							// the static MainActivity instance.
							MainActivity.instance.handleAppFunction(appFunInfo, callback);
							break;
					}
				}
			}

		});

		webView.registerHandler("execAppActionView", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction callback) {
				NotificationInfo notiInfo = NotificationInfo.fromJson(data, NotificationInfo.class);
				if (notiInfo != null) {
					MainActivity.instance.handleNotification(notiInfo);
				}
			}

		});

		webView.registerHandler("pullListAppFunction", new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction callback) {
				// Reports the names of the two handlers registered above.
				callback.onCallBack("execAppFuncion,execAppActionView");
			}

		});

		// Also pushes the same list to the page without waiting for a request. The reply is
		// ignored.
		webView.callHandler("listAppFunction", "execAppFuncion,execAppActionView", new CallBackFunction() {

			@Override
			public void onCallBack(String data) {
			}

		});

	}

}
