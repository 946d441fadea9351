/*
 * Drives SearchPersonActivity with two users. Typing 星星 and pressing the search button finds only
 * the user whose nickname contains it. A fresh screen then offers the saved keyword in its history
 * when the field is tapped. Choosing the history list's last row clears the saved keywords from
 * the cache store, so a third screen has no history. Each step builds a new activity, so the
 * history is read from storage and not carried over from the earlier screen.
 */
package com.ixviria.star.ui.searchPerson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.data.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * People search: a nickname search, its keyword history and clearing it.
 */
public class SearchPersonActivityTest extends ServerTestBase {

    @Test
    public void aNicknameSearchFindsTheUserAndKeepsTheKeywordUntilCleared() throws Exception {
        int star = user("13800001021", "夜空星星");
        user("13800001022", "小明");

        SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("星星");
        TextView searchButton = (TextView) search.findViewById(R.id.toSearch);
        // With text in the field, the search button is visible.
        assertEquals(View.VISIBLE, searchButton.getVisibility());
        searchButton.performClick();
        ListView results = (ListView) search.findViewById(R.id.listView);
        final ListAdapter rows = results.getAdapter();
        waitFor(() -> rows.getCount() > 0);
        // 小明 does not contain 星星, so exactly one row is expected.
        assertEquals(1, rows.getCount());
        assertEquals(star, ((UserInfo) rows.getItem(0)).getUserId());
        search.finish();

        // The next search screen offers the keyword when the field is tapped.
        search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
        SearchHistoryLayout history = (SearchHistoryLayout) search.findViewById(R.id.search_history);
        search.findViewById(R.id.search_edit).performClick();
        assertEquals(View.VISIBLE, history.getVisibility());
        ListView keywords = (ListView) history.findViewById(R.id.listView);
        // Two rows: the one saved keyword, then the row that clears the history.
        assertEquals(2, keywords.getAdapter().getCount());
        assertEquals("星星", keywords.getAdapter().getItem(0));

        // Its last row clears the history.
        keywords.performItemClick(null, 1, 1);
        assertEquals(View.GONE, history.getVisibility());
        // Clearing reaches the cache store too, not only the view.
        assertTrue(dm().getCacheStore().loadSearchKeys().isEmpty());
        search = Robolectric.buildActivity(SearchPersonActivity.class).setup().get();
        assertFalse(((SearchHistoryLayout) search.findViewById(R.id.search_history)).hasHistory());
    }
}
