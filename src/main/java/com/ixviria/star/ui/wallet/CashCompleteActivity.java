/*
 * Shows the result of a withdrawal from three string extras sent by CashActivity: the account, the
 * requested amount and the amount that arrives. Both the back button and the commit button just
 * close the screen.
 */
package com.ixviria.star.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;

public class CashCompleteActivity extends ActionBarActivity {
    private TextView accountText;
    private TextView cashText;
    private TextView arrivalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash_complete);

        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.wallet_cash);

        // Keys must match those set by CashActivity; a missing extra yields null.
        String accountStr = getIntent().getStringExtra("cash_acount");
        String cashStr = getIntent().getStringExtra("cash_count");
        String arrival = getIntent().getStringExtra("arrival_count");

        accountText = (TextView) findViewById(R.id.wallet_cash_acount);
        accountText.setText(accountStr);
        cashText = (TextView) findViewById(R.id.wallet_cash_count);
        // The passed amount already ends in 元, so a withdrawal of 100 shows as ￥100元.
        cashText.setText("￥" + cashStr);
        arrivalText = (TextView) findViewById(R.id.arrival_cash_count);
        // The arrival text is the preview string from CashActivity, shown unchanged apart from the
        // ￥ prefix.
        arrivalText.setText("￥" + arrival);

        findViewById(R.id.cash_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
