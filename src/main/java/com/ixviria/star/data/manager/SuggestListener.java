/*
 * Reports the outcome of a feedback submission with a toast and then forwards it to the callback
 * registered under "suggest".
 */
package com.ixviria.star.data.manager;

import android.text.TextUtils;

import com.ixviria.star.R;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class SuggestListener implements ResponseCallback {
    final ConfigManager owner;

    SuggestListener(ConfigManager configManager) {
        owner = configManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        // The success toast is shown before the caller's callback runs, whether or not a callback
        // was registered.
        owner.showToast(R.string.ok_suggest);
        ResponseCallback callback = owner.takeRequest("suggest");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        // A null or empty server message falls back to the generic feedback error string.
        String message = parseResult.getMessage();
        if (!TextUtils.isEmpty(message)) {
            owner.showToast(message);
        } else {
            owner.showToast(R.string.error_suggest);
        }
        ResponseCallback callback = owner.takeRequest("suggest");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
