/*
 * Feedback form that checks the content is not empty, turns an empty phone into null, and submits
 * both through the config manager. The loading indicator is shown only when submitSuggestion
 * reports that the request started. Both response callbacks hide it, and success also clears the
 * content field but keeps the phone.
 */
package com.ixviria.star.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.ixviria.common.activity.ActionBarActivity;
import com.ixviria.common.component.ActionTitleBar;
import com.ixviria.star.R;
import com.ixviria.star.data.manager.DataManager;
import com.ixviria.star.data.net.ResponseCallback;
import com.ixviria.star.data.d.b.parser.ParseResult;

public class SettingsCallbackActivity extends ActionBarActivity {

	EditText contentEdit;

	EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings_callback);

		ActionTitleBar actionTitleBar = (ActionTitleBar) findViewById(R.id.title_layout);
		actionTitleBar.setBackButton(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, "  ");
		actionTitleBar.setTitleText(R.string.settings_callback);

		contentEdit = (EditText) findViewById(R.id.callback_content);
		phoneEdit = (EditText) findViewById(R.id.callback_phone);

		View submitView = findViewById(R.id.callback_send);
		submitView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = contentEdit.getText().toString();
				// Empty content stops here with a toast, before any request is made.
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(SettingsCallbackActivity.this, "请填写反馈内容！", Toast.LENGTH_SHORT).show();
					return;
				}
				String phone = phoneEdit.getText().toString();
				// An empty phone is sent as null rather than as an empty string.
				if (TextUtils.isEmpty(phone)) {
					phone = null;
				}
				boolean ret = DataManager.getInstance().getConfigManager().submitSuggestion(0, new ResponseCallback() {

					@Override
					public void onSuccess(ParseResult result) {
						hideLoading();
						contentEdit.setText("");
					}

					@Override
					public void onError(ParseResult result) {
						hideLoading();
					}
				}, content, phone);
				// When submitSuggestion returns false, no loading indicator is shown, since no
				// callback would hide it.
				if (ret) {
					showLoading();
				}
			}
		});
	}
}
