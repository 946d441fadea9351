/*
 * Lets the user tip an opus with a preset or a typed amount. onCreate requires an "opusId" extra,
 * shows the wallet balance, and may replace the default tipAmounts with a "|"-separated config
 * value. Tapping a grid cell opens the custom input, where TipUnitWatcher keeps the unit after the
 * typed number. Committing removes the unit, parses the rest as a decimal, converts it to cents
 * and calls submitTip, which sets paying until TipCallback answers; while paying, back and cancel
 * do nothing.
 */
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
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.text.Editable;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;
import com.ixviria.star.share.TopicNavigator;
import com.ixviria.star.ui.wallet.RechargeActivity;

public class SendTipActivity extends ActionBarActivity implements View.OnClickListener {
    private TextView balanceText;
    private GridView tipGrid;
    /**
     * Amounts in cents, as shown through MoneyFormatter.formatCents; -1 marks the cell that opens
     * an empty input with the keyboard.
     */
    Integer[] tipAmounts = { 10, 100, 500, 800, 1800, 3300, 6600, 8800, -1 };
    TipAmountAdapter tipAdapter;
    View customTipPanel;
    EditText customTipInput;
    /**
     * Suffix kept after typed amounts; it is removed again before parsing.
     */
    String unit;

    private long opusId;

    /**
     * True from a sent tip request until TipCallback answers; onBackPressed checks it.
     */
    boolean paying = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_send_tip);

        Intent intent = getIntent();
        opusId = intent.getLongExtra("opusId", -1);
        // Without an opus id there is nothing to tip, so the screen calls finish().
        if (-1 == opusId) {
            finish();
        }

        balanceText = (TextView) findViewById(R.id.wallet_balance);
        refreshBalance();

        // A config value of "10|100|abc" yields [10, 100]; entries that fail Integer.valueOf are
        // skipped, and the defaults stay only when none parse.
        String tipRMB = DataManager.getInstance().getConfigManager().getConfigValue("tip");
        if (null != tipRMB) {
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
        tipGrid.setOnItemClickListener(new TipAmountClickListener(this));

        customTipPanel = findViewById(R.id.tip_rmb_grid_x);
        customTipInput = (EditText)customTipPanel.findViewById(R.id.tip_rmb_grid_x_input);
        customTipInput.addTextChangedListener(new TipUnitWatcher(this));
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.tip_rmb_grid_x_input_commit).setOnClickListener(this);
    }

    /**
     * Shows the user's balance, formatted from cents, followed by the pay unit; only onCreate
     * calls this.
     */
    private void refreshBalance() {
        String y = MoneyFormatter.formatCents(DataManager.getInstance().getUserManager().getRmb()) + getString(R.string.pay_unit);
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
                        String text = money.toString().replaceAll(unit, "");
                        // Example: "12.5" becomes 1250 cents; the cast drops any fraction below
                        // one cent, and a failed parse shows the second toast.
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
     * paying and loading are set only when tipOpus returns true; otherwise nothing changes and the
     * user can retry.
     */
    private void submitTip(int amount) {
        if (DataManager.getInstance().getOpusListManager().tipOpus(0, new TipCallback(this), opusId, amount)) {
            showLoading();
            paying = true;
        }
    }

    /**
     * Cancel also goes through here, so neither back nor cancel leaves while a tip is in flight.
     */
    @Override
    public void onBackPressed() {
        if (!paying) {
            super.onBackPressed();
        }
    }

    static class TipAmountClickListener implements android.widget.AdapterView.OnItemClickListener {

        final SendTipActivity activity;

        TipAmountClickListener(SendTipActivity activity) {
            this.activity = activity;
        }

        /**
         * A preset fills the input with its formatted amount and hides the keyboard; -1 clears the
         * input and shows the keyboard for typing.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int amount = ((Integer) activity.tipAdapter.getItem(position)).intValue();
            if (-1 != amount) {
                activity.customTipPanel.setVisibility(View.VISIBLE);
                activity.customTipInput.setText(MoneyFormatter.formatCents(amount));
                activity.customTipInput.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.customTipInput.getWindowToken(), 0);
            } else {
                activity.customTipPanel.setVisibility(View.VISIBLE);
                activity.customTipInput.setText("");
                activity.customTipInput.requestFocus();
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.customTipInput, 0);
            }
        }
    }

    static class TipUnitWatcher implements android.text.TextWatcher {

        final SendTipActivity activity;

        TipUnitWatcher(SendTipActivity activity) {
            this.activity = activity;
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        // keeps the unit behind the typed amount without retriggering this watcher
        public void afterTextChanged(Editable editable) {
            // Example: typing "5" gives "5" followed by the unit, with the cursor after the 5;
            // deleting down to only the unit leaves s empty, which clears the field.
            String s = editable.toString().replaceAll(activity.unit, "");
            if (!TextUtils.isEmpty(s)) {
                activity.customTipInput.removeTextChangedListener(this);
                activity.customTipInput.setText((new StringBuilder()).append(s).append(activity.unit).toString());
                activity.customTipInput.setSelection(s.length());
                activity.customTipInput.addTextChangedListener(this);
            } else {
                activity.customTipInput.removeTextChangedListener(this);
                activity.customTipInput.setText("");
                activity.customTipInput.addTextChangedListener(this);
            }
        }
    }

    static class TipCallback implements ResponseCallback {

        final SendTipActivity activity;

        TipCallback(SendTipActivity activity) {
            this.activity = activity;
        }

        /**
         * Records a visit, hides the keyboard and loading, clears paying and closes the screen.
         */
        public void onSuccess(ParseResult result) {
            TopicNavigator.trackVisit(activity, "opus_tip_success");
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.customTipInput.getWindowToken(), 0);
            activity.hideLoading();
            activity.paying = false;
            activity.finish();
        }

        public void onError(ParseResult result) {
            // code 15: the balance is too low, open the recharge screen
            if (15 == result.getCode()) {
                Intent intent = new Intent(activity, RechargeActivity.class);
                activity.startActivity(intent);
            }
            // Every error clears loading and paying, so the user can retry or leave.
            activity.hideLoading();
            activity.paying = false;
        }
    }
}
