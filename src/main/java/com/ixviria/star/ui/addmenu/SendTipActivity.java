package com.ixviria.star.ui.addmenu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.util.MoneyFormatter;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;

import java.util.ArrayList;

/**
 * Screen for tipping an opus, with a preset amount from a grid or an amount typed by the user.
 */
public class SendTipActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView balanceText;
    private GridView tipGrid;
    /**
     * Amounts are in cents, and -1 is the entry for typing a custom amount. A non-empty "tip"
     * config list replaces this array entirely.
     */
    Integer[] tipAmounts = { 10, 100, 500, 800, 1800, 3300, 6600, 8800, -1 };
    TipAmountAdapter tipAdapter;
    View customTipPanel;
    EditText customTipInput;
    String unit;

    private long opusId;

    boolean paying = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_tip);

        Intent intent = getIntent();
        opusId = intent.getLongExtra("opusId", -1);
        // Without an opusId extra the screen is finished.
        if (-1 == opusId) {
            finish();
        }

        balanceText = (TextView) findViewById(R.id.wallet_balance);
        refreshBalance();

        String tipRMB = DataManager.getInstance().getConfigCache().getConfigValue("tip");
        if (null != tipRMB) {
            // The config is split on "|". For example, "100|500|x" gives {100, 500}. Entries that
            // are not integers are skipped, and if none parse the defaults stay.
            String[] amounts = tipRMB.split("\\|");
            int lenght = amounts.length;
            ArrayList<Integer> amountList = new ArrayList<Integer>();
            for (int i = 0; i < lenght; i++) {
                String text = amounts[i];
                try {
                    amountList.add(Integer.valueOf(text));
                } catch (Exception e) {
                    // isn't valid integer
                }
            }
            if (amountList.size() > 0) {
                tipAmounts = new Integer[amountList.size()];
                tipAmounts = amountList.toArray(tipAmounts);
            }
        }

        unit = getString(R.string.pay_unit);

        tipGrid = (GridView) findViewById(R.id.tip_rmb_grid);
        tipAdapter = new TipAmountAdapter(this);
        tipGrid.setAdapter(tipAdapter);
        tipGrid.setOnItemClickListener(new SendTipActivity$1(this));

        customTipPanel = findViewById(R.id.tip_rmb_grid_x);
        customTipInput = (EditText)customTipPanel.findViewById(R.id.tip_rmb_grid_x_input);
        customTipInput.addTextChangedListener(new SendTipActivity$2(this));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.tip_rmb_grid_x_input_commit).setOnClickListener(this);
    }

    private void refreshBalance() {
        // The balance is formatted from cents and followed by the currency unit.
        String y = MoneyFormatter.formatCents(DataManager.getInstance().getSessionSync().getRmb()) + getString(R.string.pay_unit);
        balanceText.setText(y);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_rmb_grid_x_input_commit:
                String money = customTipInput.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(this, R.string.send_tip_x_commit_tip1, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The unit is stripped before parsing. For example, "12.5" becomes 1250
                        // cents, and fractions of a cent are cut off. Text that does not parse
                        // shows the second hint.
                        String text = money.toString().replaceAll(unit, "");
                        int amount = (int) (Float.valueOf(text) * 100);
                        submitTip(amount);
                    } catch (Exception e) {
                        Toast.makeText(this, R.string.send_tip_x_commit_tip2, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.cancel:
                onBackPressed();
                break;
        }
    }

    /**
     * paying is set only if the request was accepted, which blocks back until a response arrives.
     */
    private void submitTip(int amount) {
        if (DataManager.getInstance().getRankService().tipOpus(0, new SendTipActivity$3(this), opusId, amount)) {
            showLoading();
            paying = true;
        }
    }

    /**
     * Back is ignored while a tip is being paid.
     */
    @Override
    public void onBackPressed() {
        if (!paying) {
            super.onBackPressed();
        }
    }
}
