// Stand-in for jsbridge's BridgeWebView (lzyzsd), which cannot be had: a WebView whose page (or a
// test) calls handlers registered by name, and which calls the page's handler by name.
// - From the page: AppBridge.call(name, data, callbackId) (a JavaScript interface); the answer
//   comes back as window.AppBridge_callback(callbackId, data).
// - From Java (or a test): dispatch(name, data, callback), on the main thread.
// - callHandler(name, data, callback) runs window.AppBridge_handle(name, data) in the page and
//   answers with its result ("null" when the page has no such function).
// Names nobody registered go to the default handler, if set.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;

public class BridgeWebView extends WebView {
	private final HashMap<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
	/**
	 * Null until set, so names nobody registered are dropped and their callback never answers; the
	 * library starts with a default handler that answers them.
	 */
	private BridgeHandler defaultHandler;

	public BridgeWebView(Context context) {
		super(context);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageInterface(), "AppBridge");
	}

	public void registerHandler(String name, BridgeHandler handler) {
		if (handler != null) {
			handlers.put(name, handler);
		}
	}

	public void setDefaultHandler(BridgeHandler handler) {
		this.defaultHandler = handler;
	}

	/** Calls the handler registered under name (else the default handler) with data. */
	public void dispatch(String name, String data, CallBackFunction callback) {
		BridgeHandler handler = handlers.get(name);
		if (handler == null) {
			handler = defaultHandler;
		}
		if (handler != null) {
			handler.handler(data, callback);
		}
	}

	public void callHandler(String name, String data, final CallBackFunction callback) {
		String script = "(function(){return window.AppBridge_handle ? window.AppBridge_handle("
				+ JSONObject.quote(name) + "," + JSONObject.quote(data) + ") : null;})()";
		// The result arrives JSON-encoded, so a string the page returns comes quoted and a missing
		// function gives null; the library passes the page's answer unchanged.
		evaluateJavascript(script, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				if (callback != null) {
					callback.onCallBack(value);
				}
			}
		});
	}

	private class PageInterface {
		@JavascriptInterface
		public void call(final String name, final String data, final String callbackId) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dispatch(name, data, new CallBackFunction() {
						@Override
						public void onCallBack(String answer) {
							loadUrl("javascript:window.AppBridge_callback && window.AppBridge_callback("
									+ JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")");
						}
					});
				}
			});
		}
	}
}
