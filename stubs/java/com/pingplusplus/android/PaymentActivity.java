// Stand-in for Ping++'s PaymentActivity (billing through Alipay/WeChat), which cannot be had.
// There is no payment channel: it never answers "success". With a charge in the extra
// "com.pingplusplus.android.PaymentActivity.CHARGE" it shows that no payment can be made here and
// answers "cancel" when left; without one it answers "fail" at once. The result is RESULT_OK with
// the extra "pay_result". An order can only be marked paid on the server side.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String charge = getIntent().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
		if (TextUtils.isEmpty(charge)) {
			answer("fail");
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		TextView message = new TextView(this);
		message.setText("本机无法完成支付");
		message.setGravity(Gravity.CENTER);
		layout.addView(message);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				answer("cancel");
			}
		});
		layout.addView(back);
		setContentView(layout);
	}

	@Override
	public void onBackPressed() {
		answer("cancel");
	}

	private void answer(String result) {
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
