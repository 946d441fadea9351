/*
 * Pay screen for publishing a reward topic. It reads the reward and balance from the launching
 * intent, shows the amounts, and offers two third-party pay options. A pick submits the topic with
 * the chosen pay type and the use-balance flag. If the result state is 1, it opens the payment
 * activity with the returned charge string; otherwise it finishes at once. A successful payment
 * result starts a PayStatusPoller, whose callbacks end the flow. The paying flag is set while a
 * request or payment is open and blocks both back presses and finish() until a callback clears it.
 */
package com.ixviria.star.ui.addmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.PayInfo;
import com.ixviria.star.data.bean.RewardTopicPayInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.PackageChecker;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.Navigator;
import com.pingplusplus.android.PaymentActivity;

public class SendTopicPayActivity extends ActionBarActivity implements
		OnClickListener, PayStatusPoller.PayResultListener {
	private View alipayView, wechatView;
	private int payType;
	private String rewardTitle, rewardContent;
	private int rewardDuration;
	int rewardAmount;
	private CheckBox useBalanceCheckBox;
	int balance;
	RewardTopicPayInfo payInfo;
	TextView marginText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_topic_pay);

		ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		titleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		titleBar.setTitleText(R.string.pay_title);
		// Amounts are only shown through formatCents; missing extras default to 0.
		rewardAmount = getIntent().getIntExtra("reward", 0);
		balance = getIntent().getIntExtra("balance", 0);
		rewardTitle = getIntent().getStringExtra("reward_title");
		rewardContent = getIntent().getStringExtra("reward_content");
		rewardDuration = getIntent().getIntExtra("reward_duration", 0);

		TextView rewardText = (TextView) findViewById(R.id.pay_reward);
		rewardText.setText(MoneyFormatter.formatCents(rewardAmount) + " "
				+ getString(R.string.pay_unit));
		TextView balanceText = (TextView) findViewById(R.id.pay_balance);
		balanceText.setText(MoneyFormatter.formatCents(balance) + " "
				+ getString(R.string.pay_unit));
		marginText = (TextView) findViewById(R.id.pay_margin);
		// Initially shows reward minus balance whatever the checkbox's starting state, e.g. reward
		// 500 and balance 200 show formatCents(300).
		marginText.setText(MoneyFormatter.formatCents(rewardAmount - balance)
				+ " " + getString(R.string.pay_unit));
		useBalanceCheckBox = (CheckBox) findViewById(R.id.pay_use_balance);
		useBalanceCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows only the remainder after balance; unchecked shows the full
						// reward.
						if (isChecked) {
							marginText.setText(MoneyFormatter
									.formatCents(rewardAmount - balance)
									+ " "
									+ getString(R.string.pay_unit));
						} else {
							marginText.setText(MoneyFormatter
									.formatCents(rewardAmount) + " "
									+ getString(R.string.pay_unit));
						}

					}
				});
		alipayView = findViewById(R.id.pay_third_alipay);
		alipayView.setOnClickListener(this);
		wechatView = findViewById(R.id.pay_third_wechat);
		wechatView.setOnClickListener(this);

		// The second option is hidden when the package named in wechatPackage is not installed.
		if (!PackageChecker.isPackageInstalled(this, wechatPackage)) {
			wechatView.setVisibility(View.GONE);
		}

	}

	/**
	 * Field initializers run before onCreate, so this value is ready there even though it is
	 * declared below it.
	 */
	final String wechatPackage = "com.tencent.mm";

	@Override
	public void onClick(View v) {
		if (v == alipayView) {
			// The click only records code 11 or 12, which submitReward sends as payType.
			payType = 11;
			submitReward();
		} else if (v == wechatView) {
			payType = 12;
			submitReward();
		}
	}

	/**
	 * Set once a publish request is accepted and cleared by every settling callback; while true,
	 * finish() and back presses are ignored.
	 */
	boolean paying = false;

	private void submitReward() {
		int payType = this.payType;
		// publishRewardTopic returns whether the request was started; only then are the spinner
		// and paying flag turned on, so a refused request leaves the screen idle.
		if (DataManager.getInstance().getTopicRepository()
				.publishRewardTopic(0, new ResponseCallback() {

					@Override
					public void onSuccess(ParseResult parseResult) {
						payInfo = (RewardTopicPayInfo) parseResult.getData();
						// On state 1 the returned charge is paid through the payment activity; any
						// other state ends the screen with RESULT_OK.
						if (payInfo.getState() == 1) {
							startPayment(payInfo);
						} else {
							hideLoading();
							// paying must be cleared before finish(), or the override below would
							// swallow the call.
							paying = false;
							setResult(RESULT_OK);
							finish();
						}
					}

					@Override
					public void onError(ParseResult parseResult) {
						hideLoading();
						paying = false;
					}
				}, rewardTitle, rewardContent, rewardAmount, rewardDuration,
						payType, useBalanceCheckBox.isChecked())) {
			showLoading();
			paying = true;
		}
	}

	final void startPayment(RewardTopicPayInfo rewardTopicPayInfo) {
		Intent intent = new Intent(this, PaymentActivity.class);
		String chargeStr = rewardTopicPayInfo.getPingxxChargeStr();
		// The charge string is passed under this extra key, and request code 1000 ties the result
		// back to onActivityResult.
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeStr);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// paid stays false for any other request code, a non-OK result or a pay_result other than
		// success, and then the screen is unlocked; on success paying stays true until the poller
		// reports.
		boolean paid = false;
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			String result = data.getExtras().getString("pay_result");
			if ("success".equals(result)) {
				pollPayStatus(payInfo);
				paid = true;
			}
		}
		if (!paid) {
			hideLoading();
			paying = false;
		}
	}

	private void pollPayStatus(RewardTopicPayInfo payInfo) {
		// The poller is posted rather than run inline, and it later calls onPaySuccess,
		// onPayCancelled or onPayFailed on this activity.
		ThreadUtil.post(new PayStatusPoller(this, payInfo));
	}

	@Override
	public final void onPaySuccess(PayInfo payInfo) {
		Toast.makeText(this, R.string.pay_ok_tip, Toast.LENGTH_SHORT).show();
		hideLoading();
		paying = false;
		// Uses the payInfo field from the publish result, not the callback argument, for the topic
		// id.
		DataManager.getInstance()
				.getTopicRepository()
				.insertPublishedTopic(this.payInfo.getId(), rewardTitle, rewardContent, rewardAmount,
						rewardDuration);
		TopicNavigator.trackVisit(this, "publish_offer_a_reward");
		Navigator.openTopicDetail(this, this.payInfo.getId());
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public final void onPayCancelled(PayInfo payInfo) {
		Toast.makeText(this, R.string.pay_cancle_tip, Toast.LENGTH_SHORT)
				.show();
		hideLoading();
		paying = false;
		finish();
	}

	@Override
	public final void onPayFailed(PayInfo payInfo) {
		// Failure does not finish, so the screen stays open with its pay options.
		Toast.makeText(this, R.string.pay_error_tip, Toast.LENGTH_SHORT).show();
		hideLoading();
		paying = false;
	}

	@Override
	public void onBackPressed() {
		// Back does nothing while paying is set.
		if (paying) {
			return;
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void finish() {
		// Every finish path is dropped while paying, including the title bar's back button, so
		// callers clear the flag first.
		if (paying) {
			return;
		} else {
			super.finish();
		}
	}
}
