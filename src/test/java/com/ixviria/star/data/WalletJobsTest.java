/*
 * Checks the wallet side of the data layer against the server replacement that ServerTestBase sets
 * up. A reward topic that fits in the balance is paid from it at once. One that does not fit comes
 * back as an unpaid order carrying a charge. The daily login reward can be taken only once. Each
 * call answers into a Reply, which is awaited before the cached balance or lists are read.
 */
package com.ixviria.star.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.bean.TaskInfo;

import org.junit.Test;

/**
 * Wallet jobs: reward topics paid from the balance or left to pay, the daily reward.
 */
public class WalletJobsTest extends ServerTestBase {

    @Test
    public void aRewardTopicPaidFromBalanceLowersItAndOneNeedingMoreLeavesAnUnpaidOrder() throws Exception {
        int userId = register("13800000051", "pw");
        server.addBalance(userId, 5000);
        // Loads the 5000 just credited on the server into the user manager's cached balance, which
        // the later getRmb() checks read.
        refreshBalance();

        Reply paid = new Reply();
        dm().getTopicRepository().publishRewardTopic(0, paid, "最美日落", "拍下日落", 2000, 1440, 99, true);
        assertTrue(paid.await());
        RewardTopicPayInfo topic = (RewardTopicPayInfo) paid.data();
        // A reward of 2000 fits in the balance of 5000, so no order is left open and the cached
        // balance drops to 3000 at once, before any refresh.
        assertFalse(topic.getState() == 1);
        assertEquals(3000, dm().getUserManager().getRmb());
        Reply list = new Reply();
        dm().getTopicRepository().refreshNewInProgressTopics(0, list);
        assertTrue(list.await());
        assertEquals(topic.getId(), dm().getTopicRepository().getNewInProgressTopics().get(0).getId());
        refreshBalance();
        assertEquals(3000, dm().getUserManager().getRmb());

        Reply unpaid = new Reply();
        // A reward of 10000 is more than the 3000 left, so the answer is an order in state 1
        // carrying an Alipay charge, and the balance is not touched.
        dm().getTopicRepository().publishRewardTopic(0, unpaid, "最美日出", "拍下日出", 10000, 1440, 11, true);
        assertTrue(unpaid.await());
        RewardTopicPayInfo order = (RewardTopicPayInfo) unpaid.data();
        assertEquals(1, order.getState());
        assertTrue(order.getPingxxChargeStr().contains("alipay"));
        assertEquals(3000, dm().getUserManager().getRmb());
        Reply state = new Reply();
        dm().getOrderStateLoader().requestOrderState(0, state, order.getOrderId());
        assertTrue(state.await());
        assertEquals(1, state.data());
    }

    @Test
    public void theDailyRewardIsTakenOnceADay() throws Exception {
        register("13800000052", "pw");
        Reply info = new Reply();
        dm().getUserManager().getLoginTaskInfo(0, info, false);
        assertTrue(info.await());
        TaskInfo task = (TaskInfo) info.data();
        assertFalse(task.isGainStatus());

        Reply take = new Reply();
        dm().getUserManager().addLoginTask(0, take, task.getToken());
        assertTrue(take.await());
        assertEquals(task.getRewardRmb(), take.data());
        Reply again = new Reply();
        dm().getUserManager().addLoginTask(0, again, task.getToken());
        // The same token a second time fails, so the reward cannot be taken twice.
        assertFalse(again.await());

        Reply after = new Reply();
        dm().getUserManager().getLoginTaskInfo(0, after, false);
        assertTrue(after.await());
        assertTrue(((TaskInfo) after.data()).isGainStatus());
    }
}
