// Stand-in for onekeyshare's ShareContentCustomizeCallback: given the platform picked in the share
// dialog and the dialog's parameters; the callers' implementation sets them and shares itself.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
