/*
 * Shows the user's balance and links to the spending record, recharge and cash-out screens.
 * onCreate asks the server for the balance behind a loading indicator and redraws the text on
 * success. onResume redraws it from the user manager's cached value, so a change made on another
 * screen shows when the user comes back.
 */
package com.ixviria.star.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

import java.text.DecimalFormat;

public class WalletActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView balanceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        actionTitleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "  ");
        actionTitleBar.setTitleText(R.string.wallet_title);

        balanceView = (TextView)findViewById(R.id.wallet_balance);
        DataManager.getInstance().getUserManager().getRmbBalance(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                refreshBalance();
                hideLoading();
            }

            @Override
            public void onError(ParseResult result) {
                hideLoading();
            }
        });
        // The indicator is hidden in both callbacks, so a failed request still clears it and
        // leaves the cached balance on screen.
        showLoading();

        findViewById(R.id.wallet_spend).setOnClickListener(this);
        findViewById(R.id.wallet_recharge).setOnClickListener(this);
        findViewById(R.id.wallet_cash).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshBalance();
    }

    /**
     * The pattern "##0.00" keeps at least one integer digit and exactly two decimal places.
     */
    final void refreshBalance() {
        String balance = MoneyFormatter.formatCents(
                DataManager.getInstance().getUserManager().getRmb(),
                new DecimalFormat("##0.00"));
        balanceView.setText(balance);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.wallet_spend:
                startActivity(new Intent(this, SpendRecordActivity.class));
                break;
            case R.id.wallet_recharge:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.wallet_cash:
                // The check is strict and uses the cached value rather than a fresh query, so a
                // cached value of exactly 5000 still shows the tip instead of opening the cash
                // screen.
                if (DataManager.getInstance().getUserManager().getRmb() > 5000l) {
                    startActivity(new Intent(this, CashActivity.class));
                } else {
                    Toast.makeText(this, R.string.wallet_cash_tip2, Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
}
