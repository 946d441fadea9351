/*
 * Tops up the wallet balance by a chosen amount, paid through Alipay or WeChat. The user picks an
 * amount in the grid and taps a pay option; startPay asks the user manager for an order,
 * launchPayment hands its charge string to the Ping++ PaymentActivity, and onActivityResult starts
 * a PayStatusPoller whose result updates the locally stored balance. The paying flag spans this
 * whole sequence and blocks back and finish until success, failure or cancellation clears it.
 */
package com.ixviria.star.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.common.util.ThreadUtil;
import com.ixviria.star.R;
import com.ixviria.star.data.bean.PayInfo;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.PackageChecker;
import com.ixviria.star.ui.addmenu.PayStatusPoller;
import com.pingplusplus.android.PaymentActivity;

import java.util.ArrayList;

public class RechargeActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView balanceText;
    private GridView amountGrid;
    private View alipayView;
    private View wechatView;
    RechargeAmountAdapter adapter;
    /**
     * Code sent with the order: 11 for the Alipay view, 12 for the WeChat view.
     */
    private int payType;
    /**
     * Order returned by rechargeRmb, kept for the poller after the payment screen returns.
     */
    PayInfo payInfo;
    /**
     * Package name checked in onCreate; the WeChat option is hidden when it is not installed.
     */
    final String wechatPackage = "com.tencent.mm";

    /**
     * Selectable amounts in whole 元, multiplied by 100 before being sent or credited.
     */
    Integer[] amounts = new Integer[] {
            5, 10, 20, 50, 100, 200, 500, 1000, 2000
    };
    /**
     * Index into amounts; -1 means nothing is picked and startPay refuses to proceed.
     */
    int selectedIndex = -1;
    /**
     * True from a started order request until the payment or its status check ends; while true,
     * back and finish do nothing.
     */
    boolean paying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_recharge);

        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.wallet_recharge);

        balanceText = (TextView) findViewById(R.id.wallet_balance);
        updateBalance();

        // Amounts may be overridden by a "|"-separated config value
        String moneyListStr = DataManager.getInstance().getConfigManager().getConfigValue("recharge");
        if (moneyListStr != null) {
            // Example: "10|abc|50" gives [10, 50]; segments that fail to parse are skipped, and
            // the defaults stay if none parse.
            String[] segments = moneyListStr.split("\\|");
            int segCount = segments.length;
            ArrayList<Integer> moneys = new ArrayList<Integer>();
            for (int i = 0; i < segCount; ++i) {
                String seg = segments[i];

                try {
                    int dollor = Integer.valueOf(seg);
                    moneys.add(dollor);
                } catch (Exception e) {}
            }

            if (moneys.size() > 0) {
                amounts = new Integer[moneys.size()];
                amounts = moneys.toArray(amounts);
            }
        }
        amountGrid = (GridView) findViewById(R.id.wallet_recharge_rmb_grid);
        adapter = new RechargeAmountAdapter(this);
        amountGrid.setAdapter(adapter);
        amountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored; the grid is then refreshed to redraw the selection.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        });

        alipayView = findViewById(R.id.pay_third_alipay);
        alipayView.setOnClickListener(this);
        wechatView = findViewById(R.id.pay_third_wechat);
        wechatView.setOnClickListener(this);

        if (!PackageChecker.isPackageInstalled(this, wechatPackage)) {
            wechatView.setVisibility(View.GONE);
        }
    }

    private void updateBalance() {
        String balanceStr = MoneyFormatter.formatCents(
                DataManager.getInstance().getUserManager().getRmb()) +
                getString(R.string.pay_unit);
        balanceText.setText(balanceStr);
    }

    @Override
    public void onClick(View view) {
        if (view == alipayView) {
            payType = 11;
            startPay();
        } else if (view == wechatView) {
            payType = 12;
            startPay();
        }
    }

    private void startPay() {
        if (-1 == selectedIndex) {
            Toast.makeText(this, R.string.wallet_recharge_rmb_tip, Toast.LENGTH_SHORT).show();
        } else {
            final int type = payType;
            // Loading and paying are set only when rechargeRmb returns true; the amount goes out
            // in cents, so 50 becomes 5000.
            if (DataManager.getInstance().getUserManager().rechargeRmb(0, new ResponseCallback() {
                @Override
                public void onSuccess(ParseResult result) {
                    payInfo = (PayInfo) result.getData();
                    // Loading stays visible through the payment screen and is hidden only in
                    // onActivityResult or the poller callbacks.
                    launchPayment(payInfo);
                }

                @Override
                public void onError(ParseResult result) {
                    hideLoading();
                    paying = false;
                }
            }, type, amounts[selectedIndex] * 100, this)) {
                showLoading();
                paying = true;
            }
        }
    }

    final void launchPayment(PayInfo payInfo) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payInfo.getPingxxChargeStr());
        // Request code 1000 is matched in onActivityResult.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean paySuccess = false;
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Only the result string "success" counts; any other result, or a non-OK result code,
            // ends paying below.
            if ("success".equals(data.getExtras().getString("pay_result"))) {
                paySuccess = true;
                // selectedIndex is read again here to rebuild the amount in cents.
                submitRecharge(amounts[selectedIndex] * 100, payInfo);
            }
        }

        if (!paySuccess) {
            hideLoading();
            paying = false;
        }
    }

    private void submitRecharge(final int amount, PayInfo payInfo) {
        // Success credits the balance; cancellation and failure share one handler.
        PayStatusPoller poller = new PayStatusPoller(new PayStatusPoller.PayResultListener() {
            @Override
            public void onPaySuccess(PayInfo payInfo) {
                onRechargeSuccess(amount, payInfo);
            }

            @Override
            public void onPayCancelled(PayInfo payInfo) {
                onRechargeFailure(amount, payInfo);
            }

            @Override
            public void onPayFailed(PayInfo payInfo) {
                onRechargeFailure(amount, payInfo);
            }
        }, payInfo);
        ThreadUtil.post(poller);
    }

    final void onRechargeSuccess(int amount, PayInfo payInfo) {
        // The credit is added in cents to the locally stored account and saved instead of being
        // fetched again; updateBalance then shows it.
        DataManager.getInstance().getAccount().setRmb(
                DataManager.getInstance().getAccount().getRmb() + amount);
        DataManager.getInstance().saveAccount();

        Toast.makeText(this, R.string.pay_ok_tip, Toast.LENGTH_SHORT).show();
        hideLoading();
        updateBalance();
        paying = false;
    }

    final void onRechargeFailure(int amount, PayInfo payInfo) {
        Toast.makeText(this, R.string.pay_error_tip, Toast.LENGTH_SHORT).show();
        hideLoading();
        paying = false;
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while paying.
        if (!paying) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // This also blocks the title bar's back button, which calls finish.
        if (!paying) {
            super.finish();
        }
    }
}
