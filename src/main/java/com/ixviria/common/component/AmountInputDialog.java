/*
 * Builds its layout in code: a decimal number field and a confirm button, padded 16dp. The button
 * parses the typed text as a BigDecimal and moves the decimal point two places to get cents.
 */
package com.ixviria.common.component;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigDecimal;

/**
 * Asks for an amount in yuan (up to two decimals). Confirming an amount above zero reports it in
 * cents and closes the dialog; anything else keeps it open.
 */
public class AmountInputDialog extends Dialog implements View.OnClickListener {
	private final EditText input;
	private OnAmountInputListener listener;

	public AmountInputDialog(Context context, int theme) {
		super(context, theme);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, padding, padding, padding);
		input = new EditText(context);
		input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		input.setHint("请输入金额(元)");
		content.addView(input);
		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(this);
		content.addView(confirm);
		setContentView(content);
	}

	public void setOnAmountInputListener(OnAmountInputListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		int cents;
		try {
			// Examples: 12.5 gives 1250; 0.001 gives 0.1, which intValueExact rejects; empty text
			// throws NumberFormatException. In each failing case the dialog stays open.
			cents = new BigDecimal(input.getText().toString().trim()).movePointRight(2).intValueExact();
		} catch (ArithmeticException | NumberFormatException e) {
			return;
		}
		// Zero and negative amounts, such as -1 giving -100, are ignored the same way.
		if (cents <= 0) {
			return;
		}
		if (listener != null) {
			listener.onAmountInput(cents);
		}
		// Closes even when no listener is set.
		dismiss();
	}
}
