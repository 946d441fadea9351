/*
 * Polls an order's payment status and reports the outcome to the recharge screen. Each run() sends
 * one status query for the PayInfo's order id. A status of 1, or an error, uses up one retry and
 * posts this same object again after a growing delay. Any other status ends with
 * onRechargeSuccess, and running out of retries ends with onRechargeFailure, both with the
 * original amount and PayInfo.
 */
package com.ixviria.star.ui.wallet;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.bean.PayInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

class PayStatusPoller implements Runnable {

    final RechargeActivity activity;
    int amount;
    PayInfo payInfo;
    /**
     * retriesLeft starts at maxRetries and is only ever decremented, so a poller is single-use and
     * a new one is needed for each order check.
     */
    int retriesLeft, maxRetries;
    long retryDelayMs = 1000l;

    public PayStatusPoller(RechargeActivity activity, int amount, PayInfo payInfo) {
        this.activity = activity;
        maxRetries = 4;
        retriesLeft = maxRetries;
        this.retryDelayMs = 1000;
        this.amount = amount;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        DataManager.getInstance().getOrderStateLoader().queryOrderStatus(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                int status = (Integer)result.getData();
                if (status == 1) { // not settled yet, poll again with a growing delay
                    retriesLeft--;
                    if (retriesLeft < 0) {
                        activity.onRechargeFailure(amount, payInfo);
                    } else {
                        // With 4 retries the delays run 1000, 2000, 3000 and 4000 ms, so there are
                        // at most five queries; the fifth pending result drops retriesLeft to -1
                        // and fails.
                        ThreadUtil.postDelayed(PayStatusPoller.this, (maxRetries - retriesLeft) * retryDelayMs);
                    }
                } else {
                    activity.onRechargeSuccess(amount, payInfo);
                }
            }

            @Override
            public void onError(ParseResult result) {
                // Errors draw on the same retry budget and delay schedule as pending results.
                retriesLeft--;
                if (retriesLeft < 0) {
                    activity.onRechargeFailure(amount, payInfo);
                } else {
                    ThreadUtil.postDelayed(PayStatusPoller.this, (maxRetries - retriesLeft) * retryDelayMs);
                }
            }
        }, payInfo.getOrderId());
    }
}
