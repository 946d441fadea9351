/*
 * Runnable that requests the app configuration list with uid 0 and hands the answer to
 * ConfigFetchCallback.
 */
package com.ixviria.star.data.manager;

import com.ixviria.star.data.api.AppConfigApi;

class ConfigFetchTask implements Runnable {
    final ConfigManager owner;

    ConfigFetchTask(ConfigManager manager) {
        owner = manager;
    }

    @Override
    public void run() {
        AppConfigApi.listAppDictionary(0, new ConfigFetchCallback(this));
    }
}
