/*
 * Checks that values fetched from the server reach the data layer: the config dictionary through
 * ConfigManager, and the filter word list through the WordFilter and, after a login, the cache
 * store.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixviria.star.data.bean.SensitiveWordsInfo;
import com.ixviria.star.share.WordFilter;

import org.junit.Test;

/**
 * Common jobs: the app dictionary and the filter words.
 */
public class CommonJobsTest extends ServerTestBase {

    @Test
    public void configValuesReachGetConfigValue() throws Exception {
        // The value arrives after later looper and background work, so the test polls after
        // postDelayed(0) instead of reading at once.
        dm().getConfigManager().postDelayed(0);
        waitFor(() -> dm().getConfigManager().getConfigValue("topic_reward_time") != null);
        assertEquals("24|48|72|-1", dm().getConfigManager().getConfigValue("topic_reward_time"));
        assertEquals(4, dm().getHotTopicBackground().length);
    }

    @Test
    public void filterWordsReachTheWordFilterAndAreStoredAfterLogin() throws Exception {
        register("13800000031", "pw");
        waitFor(() -> dm().getWordFilter() != null);
        // Matched with MODE_SHORTEST: the first sentence contains a listed word and the second
        // contains none.
        assertTrue(dm().getWordFilter().containsWord("这里有人刷单", WordFilter.MODE_SHORTEST));
        assertFalse(dm().getWordFilter().containsWord("今天天气不错", WordFilter.MODE_SHORTEST));

        // Storing can finish later than building the filter, so it is polled separately before the
        // stored JSON is parsed.
        waitFor(() -> dm().getCacheStore().loadSensitiveWords() != null);
        SensitiveWordsInfo stored = SensitiveWordsInfo.fromJson(dm().getCacheStore().loadSensitiveWords(),
                SensitiveWordsInfo.class);
        assertTrue(stored.getFilterWords().contains("刷单"));
        assertTrue(stored.isValidity());
    }
}
