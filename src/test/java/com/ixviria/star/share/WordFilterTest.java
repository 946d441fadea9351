/*
 * Checks WordFilter's masking and matching on small word lists, under the Robolectric runner with
 * a plain Application. filterOf builds a fresh filter for each case. The cases pin down how the
 * shortest and longest modes treat words that share a prefix.
 */
package com.ixviria.star.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WordFilterTest {

    private WordFilter filterOf(String... words) {
        WordFilter filter = new WordFilter();
        // The words are copied into a new ArrayList, since the list from Arrays.asList is
        // fixed-size.
        filter.setSensitiveWords(new ArrayList<String>(Arrays.asList(words)));
        return filter;
    }

    @Test
    public void masksEachSensitiveWordInAComment() {
        WordFilter filter = filterOf("bad", "worse");
        assertEquals("a *** and ***** day",
                filter.replaceWords("a bad and worse day", WordFilter.MODE_LONGEST, "*"));
        assertFalse(filter.containsWord("a good day", WordFilter.MODE_SHORTEST));
    }

    @Test
    public void aWordThatIsAPrefixOfAnotherStillMatches() {
        WordFilter filter = filterOf("abc", "ab");
        assertTrue(filter.containsWord("xxab", WordFilter.MODE_SHORTEST));
        // Shortest mode stops at the first whole word, ab, so only two characters are masked and c
        // is kept.
        assertEquals("**c", filter.replaceWords("abc", WordFilter.MODE_SHORTEST, "*"));
        // Longest mode carries on to abc and masks all three characters.
        assertEquals("***", filter.replaceWords("abc", WordFilter.MODE_LONGEST, "*"));
        // A longer word that breaks off part way masks only the shorter whole word.
        assertEquals("**cx", filterOf("abcd", "ab").replaceWords("abcx", WordFilter.MODE_LONGEST, "*"));
    }
}
