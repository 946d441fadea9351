/*
 * Publishes opuses through ServerTestBase.publish and checks where they appear and what other
 * users can do with them. The tests cover the topic's new list and the square's hot list, praise
 * and comment counted as the author's unread messages, tips limited by the fan's balance, and
 * paging of a topic's new list. Registering a second account leaves that account logged in, which
 * is how the tests switch users. The author is then logged back in to read its messages.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixviria.star.data.api.TopicRequests;
import com.ixviria.star.data.bean.MessageOpusCommentInfo;
import com.ixviria.star.data.bean.OpusInfo;

import org.junit.Test;

/**
 * Opus jobs: publish to a topic, praise and comment messages, tips, paging.
 */
public class OpusJobsTest extends ServerTestBase {

    @Test
    public void publishAnOpusToATopicThenSeeItInTheTopicNewListAndTheSquareHotList() throws Exception {
        register("13800000041", "pw");
        // Topic id -1 is passed with a name, and the returned opus carries a topic of that name.
        OpusInfo opus = publish(-1, "旅行");
        assertEquals("旅行", opus.getTopicInfo().getName());
        // Both uploads are read back from their URLs byte for byte, which shows that the files
        // reached the server.
        assertArrayEquals("video".getBytes("UTF-8"), read(opus.getVedioUrl()));
        assertArrayEquals("cover".getBytes("UTF-8"), read(opus.getThumbnailUrl()));

        Reply topic = new Reply();
        // refreshTopicNewOpus takes no topic id, so the topic is loaded first and the refresh
        // works on it.
        dm().getTopicRepository().loadTopicInfo(0, topic, opus.getTopicInfo().getId());
        assertTrue(topic.await());
        Reply newList = new Reply();
        assertTrue(dm().getOpusListManager().refreshTopicNewOpus(0, newList));
        assertTrue(newList.await());
        assertEquals(opus.getId(), dm().getOpusListManager().getTopicNewOpus().get(0).getId());

        Reply square = new Reply();
        dm().getOpusListManager().refreshSquareHotOpus(0, square);
        assertTrue(square.await());
        assertEquals(opus.getId(), dm().getOpusListManager().getSquareHotOpus().get(0).getId());
    }

    @Test
    public void praiseAndCommentReachTheAuthorsUnreadMessages() throws Exception {
        register("13800000042", "author");
        OpusInfo opus = publish(-1, "美食");
        // Registering the fan leaves the fan logged in, so the praise and the comment come from a
        // user other than the author.
        register("13800000043", "fan");
        Reply praise = new Reply();
        dm().getOpusListManager().praiseOpus(0, praise, opus.getId());
        assertTrue(praise.await());
        Reply comment = new Reply();
        dm().getOpusListManager().commentOpus(0, comment, opus.getId(), "好看");
        assertTrue(comment.await());

        // The author's next login fetches the unread counts.
        login("13800000042", "author");
        // Polled because the unread counts arrive after the login. The test expects one unread of
        // type 2 and one of type 1, and the type 1 history holds the comment text.
        waitFor(() -> dm().getMessageManager().getUnreadCount(2) == 1);
        assertEquals(1, dm().getMessageManager().getUnreadCount(1));
        Reply history = new Reply();
        dm().getMessageManager().refreshHistory(0, history, 1);
        assertTrue(history.await());
        assertEquals("好看", ((MessageOpusCommentInfo) dm().getMessageManager().getHistoryMessages(1).get(0)).getComment());
    }

    @Test
    public void aTipBeyondTheBalanceIsRefusedAndOneWithinItLowersIt() throws Exception {
        register("13800000044", "author");
        OpusInfo opus = publish(-1, "萌宠");
        int fan = register("13800000045", "fan");
        // The server credits 100 directly; refreshBalance then pulls the new balance into
        // UserManager.
        server.addBalance(fan, 100);
        refreshBalance();

        Reply tooMuch = new Reply();
        // 500 is more than the 100 held, so the tip is refused and the balance stays 100; the tip
        // of 60 below is accepted and leaves 100 − 60 = 40.
        dm().getOpusListManager().tipOpus(0, tooMuch, opus.getId(), 500);
        assertFalse(tooMuch.await());
        assertEquals(100, dm().getUserManager().getRmb());

        Reply tip = new Reply();
        dm().getOpusListManager().tipOpus(0, tip, opus.getId(), 60);
        assertTrue(tip.await());
        assertEquals(40, dm().getUserManager().getRmb());
    }

    @Test
    public void pagingReturnsTheNextPageAndThenNoMore() throws Exception {
        register("13800000046", "pw");
        long topicId = publish(-1, "日常").getTopicInfo().getId();
        // Adds twenty more opuses through TopicRequests directly, without uploads, for 21 in the
        // topic. The first page holds 20, and loading more brings the last one, after which
        // hasMoreTopicNewOpus is false.
        for (int i = 0; i < 20; i++) {
            Reply added = new Reply();
            TopicRequests.addVedioOpus(0, added, dm().getAccount().getSessionId(), dm().getAccount().getUserId(),
                    topicId, null, "video" + i, "cover" + i);
            assertTrue(added.await());
        }
        Reply topic = new Reply();
        dm().getTopicRepository().loadTopicInfo(0, topic, topicId);
        assertTrue(topic.await());

        Reply first = new Reply();
        dm().getOpusListManager().refreshTopicNewOpus(0, first);
        assertTrue(first.await());
        assertEquals(20, dm().getOpusListManager().getTopicNewOpus().size());
        assertTrue(dm().getOpusListManager().hasMoreTopicNewOpus());

        Reply next = new Reply();
        dm().getOpusListManager().loadMoreTopicNewOpus(0, next);
        assertTrue(next.await());
        assertEquals(21, dm().getOpusListManager().getTopicNewOpus().size());
        assertFalse(dm().getOpusListManager().hasMoreTopicNewOpus());
    }
}
