/*
 * Handles the sensitive-word list response. A non-empty list builds the word filter on the
 * DataManager and queues a cache write. The caller registered under "list_filter_words" is then
 * told the outcome.
 */
package com.ixviria.star.data.manager;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.bean.SensitiveWordsInfo;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class FilterWordsListener implements ResponseCallback {
    final ConfigManager owner;

    FilterWordsListener(ConfigManager configManager) {
        owner = configManager;
    }

    @Override
    public void onSuccess(ParseResult parseResult) {
        SensitiveWordsInfo info = (SensitiveWordsInfo) parseResult.getData();
        // Null or empty word lists leave the filter and cache untouched, but the caller still
        // receives onSuccess.
        if (!(info.getFilterWords() == null || info.getFilterWords().size() <= 0)) {
            owner.owner.initWordFilter(info.getFilterWords());
            // The save time is taken now, on the response path, not when the queued task runs.
            String timestamp = String.valueOf(System.currentTimeMillis());
            String json = info.toJson();
            ThreadUtil.post(new FilterWordsSaveTask(this, timestamp, json));
        }
        ResponseCallback callback = owner.takeRequest("list_filter_words");
        if (callback != null) {
            callback.onSuccess(parseResult);
        }
    }

    @Override
    public void onError(ParseResult parseResult) {
        ResponseCallback callback = owner.takeRequest("list_filter_words");
        if (callback != null) {
            callback.onError(parseResult);
        }
    }
}
