// Stand-in for jsbridge's DefaultHandler: answers calls to names nobody registered with "".
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			// jsbridge's DefaultHandler answers with a fixed non-empty text instead.
			function.onCallBack("");
		}
	}
}
