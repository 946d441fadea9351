/*
 * Stores the app version info from a version check on the DataManager. The result is then
 * forwarded to the callback registered under "check_version".
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.AppVersionInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class VersionCheckListener implements ResponseCallback {
    final ConfigManager owner;

    VersionCheckListener(ConfigManager configManager) {
        owner = configManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // Whatever the parse produced is stored, null included, replacing earlier version info.
        // onError leaves the stored value alone.
        owner.owner.appVersionInfo = (AppVersionInfo) parseResult.getData();
        ResponseCallback callback = owner.takeRequest("check_version");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        ResponseCallback callback = owner.takeRequest("check_version");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
