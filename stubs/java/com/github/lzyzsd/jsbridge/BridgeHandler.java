// Stand-in for jsbridge's BridgeHandler: a handler registered by name on a BridgeWebView.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
	void handler(String data, CallBackFunction function);
}
