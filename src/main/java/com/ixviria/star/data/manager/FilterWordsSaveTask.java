/*
 * Runnable that writes the sensitive-word JSON and its timestamp into the DataManager's cache
 * store.
 */
package com.ixviria.star.data.manager;

class FilterWordsSaveTask implements Runnable {
    final FilterWordsListener outer;
    final String timestamp;
    final String json;

    FilterWordsSaveTask(FilterWordsListener listener, String timestamp, String json) {
        outer = listener;
        this.timestamp = timestamp;
        this.json = json;
    }

    @Override
    public void run() {
        // With no cache store present, the write is skipped rather than failing.
        if (outer.owner.owner.cacheStore != null) {
            outer.owner.owner.cacheStore.saveSensitiveWords(timestamp, json);
        }
    }
}
