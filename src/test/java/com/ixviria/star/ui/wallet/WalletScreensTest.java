/*
 * Robolectric tests of the wallet screens against the server from ServerTestBase. The server
 * credits balances and marks orders paid. refreshBalance then reloads the client's copy of the
 * balance. The balance is kept in cents: the recharge screen shows 1000 as "10元", while the wallet
 * screen shows 6000 as "60.00". Payment results are fed back by hand with receiveResult, so each
 * test controls what the recharge screen hears.
 */
package com.ixviria.star.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixviria.star.R;
import com.ixviria.star.data.ServerTestBase;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Wallet screens with the server replacement: recharge through the Ping++ stand-in,
 * withdrawal limits, the records list.
 */
public class WalletScreensTest extends ServerTestBase {

    @Test
    public void aRechargeLeftUnpaidChangesNothingAndAPaidOrderIsCredited() throws Exception {
        int userId = register("13800001201", "pw");
        server.addBalance(userId, 1000);
        // Without the refresh the client would not see the 1000 credit the later checks compare
        // against.
        refreshBalance();

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        GridView grid = (GridView) recharge.findViewById(R.id.wallet_recharge_rmb_grid);
        // The grid item at position 1 yields a charge of amount 1000, as the check below confirms.
        grid.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.pay_third_alipay).performClick();
        // The charge is created asynchronously, so the test waits for the payment request to be
        // started.
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"amount\":1000"));

        // The stand-in answers unpaid; the screen leaves its paying state and nothing is credited.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        // Backing out leaves a result that is passed on to the recharge screen unchanged.
        payment.onBackPressed();
        shadowOf(recharge).receiveResult(pay, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals(1000, dm().getUserManager().getRmb());
        assertEquals("10元", ((TextView) recharge.findViewById(R.id.wallet_balance)).getText().toString());
        // Reloading from the server shows the order was not credited there either.
        refreshBalance();
        assertEquals(1000, dm().getUserManager().getRmb());

        // On a second try a success answer alone finds the new order pending: the screen keeps
        // polling and credits nothing until the test's own call marks the order paid.
        recharge.findViewById(R.id.pay_third_alipay).performClick();
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null);
        Intent second = shadowOf(recharge).getNextStartedActivityForResult().intent;
        shadowOf(recharge).receiveResult(second, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // The sleep lets background polling run, and idle() delivers its posted results. The
        // screen must still be paying.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recharge.paying);
        assertEquals(1000, dm().getUserManager().getRmb());
        // True only if the server found the pending order by this id.
        assertTrue(server.markOrderPaid(recharge.payInfo.getOrderId()));
        waitFor(() -> {
            // Each poll advances the main looper a second so the screen's delayed re-check can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return dm().getUserManager().getRmb() == 2000;
        });
        assertFalse(recharge.paying);
        assertEquals(recharge.getString(R.string.pay_ok_tip), ShadowToast.getTextOfLatestToast());
        // 2000 cents after crediting the 1000 order shows as "20元".
        assertEquals("20元", ((TextView) recharge.findViewById(R.id.wallet_balance)).getText().toString());
        refreshBalance();
        assertEquals(2000, dm().getUserManager().getRmb());
    }

    @Test
    public void aWithdrawalBelowTheMinimumIsRefusedOnScreen() throws Exception {
        int userId = register("13800001202", "pw");
        refreshBalance();
        // The credit comes after the refresh, so the wallet screen's own load must pick it up.
        server.addBalance(userId, 6000);

        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = (TextView) wallet.findViewById(R.id.wallet_balance);
        waitFor(() -> "60.00".equals(balance.getText().toString()));
        wallet.findViewById(R.id.wallet_cash).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(CashActivity.class.getName(), open.getComponent().getClassName());

        CashActivity cash = Robolectric.buildActivity(CashActivity.class, open).setup().get();
        ((EditText) cash.findViewById(R.id.wallet_cash_acount1)).setText("pay@example.com");
        ((EditText) cash.findViewById(R.id.wallet_cash_acount2)).setText("pay@example.com");
        ((EditText) cash.findViewById(R.id.wallet_cash_inputcount)).setText("49");
        // 49 is below the minimum. The screen shows a toast, starts nothing, and the balance stays
        // at 6000.
        cash.findViewById(R.id.cash_commit).performClick();
        assertEquals(cash.getString(R.string.wallet_cash_inputcount_tip3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cash).getNextStartedActivity());
        refreshBalance();
        assertEquals(6000, dm().getUserManager().getRmb());

        ((EditText) cash.findViewById(R.id.wallet_cash_inputcount)).setText("50");
        cash.findViewById(R.id.cash_commit).performClick();
        waitFor(() -> shadowOf(cash).peekNextStartedActivity() != null);
        Intent done = shadowOf(cash).getNextStartedActivity();
        assertEquals(CashCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("50元", done.getStringExtra("cash_count"));
        // A 50 withdrawal shows 40 arriving, and the balance drops by 5000 cents, from 6000 to
        // 1000.
        assertEquals("40元", done.getStringExtra("arrival_count"));
        refreshBalance();
        assertEquals(1000, dm().getUserManager().getRmb());
    }

    @Test
    public void theRecordsListTheBalanceChangesPageByPage() throws Exception {
        int userId = register("13800001203", "pw");
        for (int cents = 1; cents <= 21; cents++) {
            // Credits of 1 to 21 cents make 21 records. The list shows the newest first: index 0
            // is 21, index 19 is 2, and the next page holds 1.
            server.addBalance(userId, cents);
        }

        SpendRecordActivity records = Robolectric.buildActivity(SpendRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.wallet_spend_list);
        waitFor(() -> records.records.size() == 20);
        assertEquals(21, records.records.get(0).getChangeNum());
        assertEquals(2, records.records.get(19).getChangeNum());

        // The footer asks for the next page, which is added after the first.
        ((View) list.findViewById(R.id.load_more).getParent()).performClick();
        // The footer's click listener is on the load_more view's parent.
        waitFor(() -> records.records.size() == 21);
        assertEquals(1, records.records.get(20).getChangeNum());
        // The adapter count minus header and footer views must equal the 21 records.
        assertEquals(21, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
