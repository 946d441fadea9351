package com.ixviria.star.ui.addmenu;

import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.data.bean.PayInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

/**
 * Polls the pay state of payInfo's order and reports success, cancel or failure to the activity.
 * One instance is reposted for each retry. It serves the reward topic's pay screen and the recharge
 * screen.
 */
public class PayStatusPoller implements Runnable {
	/** The screen that started the payment. */
	public interface PayResultListener {
		void onPaySuccess(PayInfo payInfo);

		void onPayCancelled(PayInfo payInfo);

		void onPayFailed(PayInfo payInfo);
	}

	final PayResultListener activity;
	int maxRetries;
	long intervalMs;
	int retriesLeft;
	PayInfo payInfo;

	public PayStatusPoller(PayResultListener activity,
			PayInfo payInfo) {
		super();
		this.activity = activity;
		maxRetries = 4;
		retriesLeft = maxRetries;
		intervalMs = 1000;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		DataManager.getInstance().getOrderStateLoader()
				.requestOrderState(0, new ResponseCallback() {

					@Override
					public void onSuccess(ParseResult parseResult) {
						int state = (Integer) parseResult.getData();
						// State 1 keeps polling, 2 or 3 count as paid, and any other state is
						// treated as cancelled.
						if (state == 1) {
							// Retry with a growing delay until retries run out.
							retriesLeft--;
							if (retriesLeft < 0) {
								activity.onPayFailed(payInfo);
							} else {
								// With 4 retries and 1000 ms the delays are 1, 2, 3 and 4 s. The
								// fifth pending or failed reply calls onPayFailed.
								ThreadUtil
										.postDelayed(
												PayStatusPoller.this,
												(maxRetries - retriesLeft)
														* intervalMs);
							}
						} else if (state == 2 || state == 3) {
							activity.onPaySuccess(payInfo);
						} else {
							activity.onPayCancelled(payInfo);
						}
					}

					@Override
					public void onError(ParseResult parseResult) {
						// Network errors use up the same retry budget as pending replies.
						retriesLeft--;
						if (retriesLeft < 0) {
							activity.onPayFailed(payInfo);
						} else {
							ThreadUtil.postDelayed(PayStatusPoller.this,
									(maxRetries - retriesLeft) * intervalMs);
						}
					}
				}, payInfo.getOrderId());
	}

}
