// Stand-in for jsbridge's CallBackFunction: the answer to a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
