/*
 * Handles the app configuration list fetched by ConfigFetchTask. A usable list replaces the
 * DataManager's stored configs, and a failure asks the ConfigManager to try again after a delay.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.bean.AppConfigGroup;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class ConfigFetchCallback implements ResponseCallback {
    final ConfigFetchTask owner;

    ConfigFetchCallback(ConfigFetchTask configFetchTask) {
        owner = configFetchTask;
    }

    @Override
    public void onSuccess(ParseResult result) {
        AppConfigGroup group = (AppConfigGroup) result.getData();
        // A null group or list leaves the previous configs in place; no caller callback is
        // notified either way.
        if (group != null && group.getAppDictionaryList() != null) {
            owner.owner.owner.appConfigs = group.getAppDictionaryList();
        }
    }

    @Override
    public void onError(ParseResult result) {
        // Passes a 1000 ms delay to ConfigManager.postDelayed.
        owner.owner.postDelayed(1000L);
    }
}
