/*
 * Lets the user withdraw money from the wallet balance to an account typed twice. The amount field
 * shows a live preview of what arrives; submitCash checks the form and sends the request through
 * the user manager; on success the balance is refreshed and CashCompleteActivity opens with the
 * account, the requested amount and the preview text. The user types whole amounts in 元, while the
 * balance and the request use cents, which is why values are multiplied by 100 or passed to
 * formatCents.
 */
package com.ixviria.star.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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

public class CashActivity extends ActionBarActivity {
    private EditText accountEdit;
    private EditText accountConfirmEdit;
    private TextView balanceText;
    private EditText amountEdit;
    /**
     * Unit label beside the amount field, visible only while the field has text.
     */
    View amountUnitView;
    /**
     * Live preview of the amount that arrives; submitCash copies its text to the completion
     * screen.
     */
    TextView arrivalText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_cash);

        ActionTitleBar titleBar = (ActionTitleBar) findViewById(R.id.title_layout);
        titleBar.setBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "  ");
        titleBar.setTitleText(R.string.wallet_cash);

        accountEdit = (EditText) findViewById(R.id.wallet_cash_acount1);
        accountConfirmEdit = (EditText) findViewById(R.id.wallet_cash_acount2);
        balanceText = (TextView) findViewById(R.id.wallet_cash_count);
        // balanceText must be found before this call, since updateBalance writes to it.
        updateBalance();
        arrivalText = (TextView) findViewById(R.id.arrival_cash_count);

        amountEdit = (EditText) findViewById(R.id.wallet_cash_inputcount);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence)) {
                    amountUnitView.setVisibility(View.GONE);
                    arrivalText.setText("");
                } else {
                    amountUnitView.setVisibility(View.VISIBLE);
                    try {
                        // Integer.valueOf throws for non-digits or values beyond int range,
                        // landing in the catch below, which leaves the previous preview in place.
                        int amount = Integer.valueOf(charSequence.toString());
                        // 80% of the requested amount arrives
                        String arrival = MoneyFormatter.formatCents((int) (amount * 100 * 0.8F)) + "元";
                        // For input 50 the preview is built from 50 * 100 * 0.8 = 4000 cents, with
                        // 元 appended.
                        arrivalText.setText(arrival);

                        // Over the limit this only warns; submitCash is what refuses the amount.
                        if (amount > 10000) {
                            Toast.makeText(CashActivity.this, R.string.wallet_cash_inputcount_tip4, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(CashActivity.this, R.string.wallet_cash_inputcount_tip2, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Assigned after the watcher is added; the watcher runs only on later typing, when this
        // field is already set.
        amountUnitView = findViewById(R.id.wallet_cash_inputcount_unit);

        findViewById(R.id.cash_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitCash();
            }
        });
    }

    /**
     * Shows the user manager's balance in cents through the ##0 pattern, followed by the pay unit
     * string.
     */
    final void updateBalance() {
        String balanceStr = MoneyFormatter.formatCents(
                DataManager.getInstance().getUserManager().getRmb(), new DecimalFormat("##0")) +
                getString(R.string.pay_unit);
        balanceText.setText(balanceStr);
    }

    /**
     * Checks the form in order and stops at the first problem with its own toast: account present,
     * confirmation present, both equal, amount present, amount a valid int, then 50 to 10000
     * inclusive. Example: 49 fails the minimum, 10000 passes and 10001 fails.
     */
    final void submitCash() {
        final String account = accountEdit.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.wallet_cash_type_1_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        String accountConfirm = accountConfirmEdit.getText().toString();
        if (TextUtils.isEmpty(accountConfirm)) {
            Toast.makeText(this, R.string.wallet_cash_type_1_hint2, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!account.equals(accountConfirm)) {
            Toast.makeText(this, R.string.wallet_cash_type_1_hint_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        String amountStr = amountEdit.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            Toast.makeText(this, R.string.wallet_cash_inputcount_tip, Toast.LENGTH_SHORT).show();
            return;
        }

        final int amount;
        try {
            amount = Integer.valueOf(amountStr);
        } catch (Exception e) {
            Toast.makeText(this, R.string.wallet_cash_inputcount_tip2, Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount < 50) {
            Toast.makeText(this, R.string.wallet_cash_inputcount_tip3, Toast.LENGTH_SHORT).show();
            return;
        }

        if (amount > 10000) {
            Toast.makeText(this, R.string.wallet_cash_inputcount_tip4, Toast.LENGTH_SHORT).show();
            return;
        }

        // The preview is read from the label, not worked out again, so it matches what the user
        // last saw.
        final String arrival = arrivalText.getText().toString();
        final String cashText = amount + "元";
        // The amount goes out in cents, so 500 becomes 50000; the request runs asynchronously, so
        // loading is shown after it starts and hidden in both callbacks.
        DataManager.getInstance().getUserManager().applyDrawRmb(0, new ResponseCallback() {
            @Override
            public void onSuccess(ParseResult result) {
                hideLoading();
                updateBalance();
                Intent intent = new Intent(CashActivity.this, CashCompleteActivity.class);
                // These extra keys must match the ones CashCompleteActivity reads.
                intent.putExtra("cash_acount", account);
                intent.putExtra("cash_count", cashText);
                intent.putExtra("arrival_count", arrival);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(ParseResult result) {
                // On error the form stays filled so the user can retry.
                hideLoading();
            }
        }, account, amount * 100);
        showLoading();
    }
}
